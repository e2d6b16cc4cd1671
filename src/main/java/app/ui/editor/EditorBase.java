package app.ui.editor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

/**
 * Base of the editors: a tree of parts, with the editable and selectable states that
 * propagate and propagateNested hand down the tree.
 */
abstract class EditorBase implements EditorPart, PartContainer {
    private final List<Object> parts;
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    boolean editable = true;
    boolean selectable = true;

    EditorBase() {
        this(8);
    }

    EditorBase(int initialCapacity) {
        parts = new ArrayList<>(initialCapacity);
    }

    void addPart(EditorPart part) {
        parts.add(part);
    }

    void remove(Value value) {
        parts.remove(value);
    }

    public int getPartCount() {
        return parts.size();
    }

    public Iterator parts() {
        return parts.iterator();
    }

    /**
     * Drops all parts.
     */
    void release() {
        parts.clear();
    }

    void addPropertyChangeListener(String name, PropertyChangeListener listener) {
        changes.addPropertyChangeListener(name, listener);
    }

    public abstract JComponent getComponent();

    /**
     * Sets whether the editor, its groups and the editors nested in it may change values.
     */
    static void propagate(boolean editable, EditorBase editor) {
        editor.editable = editable;
        for (Object part : editor.parts) {
            if (part instanceof EditorGroup) {
                ((EditorGroup) part).setEditable(editable);
            }
            if (part instanceof EditorBase) {
                propagate(editable, (EditorBase) part);
            }
        }
    }

    /**
     * Sets whether rows of the editor and of the editors nested in it may be selected.
     */
    static void propagateNested(boolean selectable, EditorBase editor) {
        editor.selectable = selectable;
        for (Object part : editor.parts) {
            if (part instanceof EditorBase) {
                propagateNested(selectable, (EditorBase) part);
            }
        }
    }
}
