package app.ui.editor;

import java.util.Iterator;

/**
 * A part that holds other parts.
 */
interface PartContainer {
    int getPartCount();

    Iterator parts();
}
