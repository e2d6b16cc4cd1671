package app.ui.editor;

import java.beans.PropertyChangeListener;

/**
 * A source of property change events that listeners can leave.
 */
interface ValueSource {
    void removeListener(PropertyChangeListener listener);
}
