package app.table;

import app.graph.DataMap;
import app.graph.DataProvider;
import app.graph.Node;

import java.applet.Applet;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeListener;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;

/**
 * Edits node values in place by placing a NodeCellEditor component on the view's glass pane.
 * Edited values are written to the ValueStore given at construction.
 */
public class NodeCellEditorMode extends NodeEditingMode {
    
    /**
     * May be null, in which case no node has an editor.
     */
    private final DataProvider cellValues;
    
    private final DataMap valueStore;

    private NodeCellEditor activeEditor;
    
    private GraphContext editingNode;
    
    private JComponent editorComponent;
    
    private final CellEditorListener editorListener = new EditorListener(this);
    
    /**
     * Mouse handler that forwards mouse events to the active editor component.
     */
    private EditorMouseHandler editorMouseHandler;
    
    /**
     * The component overlay added to the view to display the editor
     * component while an editor is active.
     */
    private ComponentOverlay componentOverlay;
    
    private PropertyChangeListener focusListener;
    
    public NodeCellEditorMode(NodeCellEditor editor, DataMap store) {
        this(a.util.EditorFactory.createValueMap(editor), store);
    }
    
    /**
     * Initializes this with <code>cellValues</code>.
     */
    public NodeCellEditorMode(DataProvider cellValues, DataMap store) {
        this.cellValues = cellValues;
        valueStore = store;
    }
    
    public boolean editNode(Node key, EventObject e) {
        // A running editor must stop first. If it refuses, nothing starts and false is returned.
        if(hasEditorFor(key) && (!isEditing() || stopEditing())) {
            GraphContext node = view.getGraph().contextFor(key);
            NodeCellEditor cellEditor = getEditor(key);
            // A null event skips the editor's own editability check.
            if(cellEditor != null && (e == null || cellEditor.isCellEditable(e))) {
                startEditing(node, cellEditor);
                // The click that started editing is passed on to the newly installed editor
                // component as well.
                if(e instanceof MouseEvent && ((MouseEvent)e).getID() == MouseEvent.MOUSE_CLICKED
                        && this.editorMouseHandler != null && isEditing()) {
                    editorMouseHandler.mouseClicked((MouseEvent)e);
                }
                return true;
            }
        }
        return false;
    }

    public boolean hasEditorFor(Node key) {
        return getEditor(key) != null;
    }
    
    /**
     * Called for mouse events while no editor mouse handler is installed. Starts editing
     * on a double click, or ends editing when the mouse is pressed outside the edited node.
     */
    private void handleEditGesture(MouseEvent mouseEvent) {
        if(!isEditing()) {
            if(!isDoubleClick(mouseEvent)) {
                return;
            }
            HitResult hitResult = hitTest(mouseEvent);
            if(hitResult.getNode() == null) {
                return;
            }
            editNode(hitResult.getNode(), mouseEvent);
            return;
        }
        
        // end editing if the focus moved elsewhere within the view's window
        cancelIfLeavingWindow(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
        // Checked again, since the focus check above may have ended editing.
        if(isEditing() && mouseEvent.getID() == MouseEvent.MOUSE_PRESSED) {
            HitResult res = hitTest(mouseEvent);
            Node node = res.getNode();
            // Pressing on another node or on empty space ends editing. Stopping is tried first,
            // and cancelling happens only when the editor refuses to stop.
            if(node == null || node != editingNode.getNode()) {
                if(!stopEditing()) {
                    cancelEditing();
                }
            }
        }
    }
    
    public Object getValue(Node node) {
        return valueStore.get(node);
    }
    
    public void setValue(Node node, Object value) {
        valueStore.set(node, value);
    }
    
    /**
     * Returns true if <code>e</code> should trigger editing.
     * This returns true if the event is a mouse click and the click count is 2.
     */
    protected boolean isDoubleClick(MouseEvent mouseEvent) {
        // Only the MOUSE_CLICKED event with a count of 2 qualifies. The pressed and released
        // events of that click do not.
        return mouseEvent.getID() == MouseEvent.MOUSE_CLICKED && mouseEvent.getClickCount() == 2;
    }

    public NodeCellEditor getEditor(Node node) {
        Object value = cellValues != null ? cellValues.get(node) : null;
        // Values that are not NodeCellEditor instances count as no editor.
        return (value instanceof NodeCellEditor) ? (NodeCellEditor)value : null;
    }

    public boolean isEditing() {
        return activeEditor != null;
    }
    
    /**
     * Starts editing the given <code>node</code> with the given editor. An already active
     * editor is stopped first, or cancelled if stopping fails.
     */
    public void startEditing(GraphContext node, NodeCellEditor editor) {
        // If the old editor is still active after stopping or cancelling, the new editor is not
        // started.
        if(isEditing() && !stopEditing()) {
            cancelEditing();
        }
        if(!isEditing()) {
            this.activeEditor = editor;
            editingNode = node;
            editor.addCellEditorListener(editorListener);
            JComponent c = editor.getNodeCellEditorComponent(view, node, getValue(node.getNode()), node.isSelected());
            installEditor(c, node);
        }
    }
    
    public NodeCellEditor getActiveEditor() {
        return activeEditor;
    }
    
    /**
     * Returns the node whose value is currently edited or null.
     */
    public Node getEditingKey() {
        return editingNode != null ? editingNode.getNode() : null;
    }

    /**
     * Cancels the currently active editor (if there is one).
     */
    public void cancelEditing() {
        if(activeEditor != null) {
            activeEditor.cancelCellEditing();
        }
    }

    /**
     * Stops the currently active editor (if there is one). If stopping fails, false is returned.
     */
    public boolean stopEditing() {
        if(activeEditor != null) {
            return activeEditor.stopCellEditing();
        }
        // With no active editor, stopping counts as success.
        return true;
    }

    /**
     * Cleans up after editing a cell. Calls remove listener and removes editor component.
     */
    protected void cleanupEditor() {
        if(activeEditor != null) {
            activeEditor.removeCellEditorListener(editorListener);
            uninstallEditor();
            activeEditor = null;
            editingNode = null;
            notifyEditorRemoved();
        }
    }

    protected void commitEditor() {
        if(activeEditor != null) {
            // Differs from cleanupEditor only in storing the editor's value before detaching the
            // editor.
            setValue(editingNode.getNode(), activeEditor.getCellEditorValue());
            activeEditor.removeCellEditorListener(editorListener);
            uninstallEditor();
            activeEditor = null;
            editingNode = null;
            notifyEditorRemoved();
        }
    }

    public void mouseMoved(MouseEvent e) {
        if(editorMouseHandler != null) {
            editorMouseHandler.mouseMoved(e);
        }
    }
    
    /**
     * Ends editing when the mouse is pressed outside the edited node.
     */
    private void handlePressOutside(MouseEvent e) {
        // Only presses matter. Other forwarded events pass through without effect.
        if(e.getID() == MouseEvent.MOUSE_PRESSED) {
            HitResult res = hitTest(e);
            Node node = res.getNode();
            if(node == null || node != editingNode.getNode()) {
                if(!stopEditing()) {
                    cancelEditing();
                }
            }
        }
    }

    public void mouseReleased(MouseEvent e) {
        // This handler exists only between installEditor and uninstallEditor, so editingNode is
        // set when handlePressOutside reads it.
        if(editorMouseHandler != null) {
            editorMouseHandler.mouseReleased(e);
            handlePressOutside(e);
            return;
        }
        handleEditGesture(e);
    }

    public void mouseDragged(MouseEvent e) {
        if(editorMouseHandler != null) {
            editorMouseHandler.mouseDragged(e);
            handlePressOutside(e);
            return;
        }
        handleEditGesture(e);
    }

    public void mousePressed(MouseEvent e) {
        if(editorMouseHandler != null) {
            editorMouseHandler.mousePressed(e);
            handlePressOutside(e);
            return;
        }
        handleEditGesture(e);
    }

    public void mouseClicked(MouseEvent e) {
        if(editorMouseHandler != null) {
            editorMouseHandler.mouseClicked(e);
            handlePressOutside(e);
            return;
        }
        handleEditGesture(e);
    }

    protected void installEditor(JComponent c, GraphContext node) {
        // Tabbing out of the editor goes to the canvas, unless the editor already names its own
        // next component.
        if(c.getNextFocusableComponent() == null) {
            c.setNextFocusableComponent(view);
        }
        view.getGlassPane().add(c);
        editorComponent = c;

        EditorMouseHandler plane = new EditorMouseHandler();
        registerHandler(plane, null, null, null);
        
        editorMouseHandler = plane;
        
        // install coordinate mapping to the layer coordinate system
        final AffineTransform layerTx = AffineTransform.getTranslateInstance(node.getX(), node.getY());
        // attach editor component
        plane.attach(c, layerTx);
        
        // install an overlay for the editor component
        componentOverlay = new ComponentOverlay(view, c, layerTx);
        view.addOverlay(componentOverlay);
        
        // The component sits at 0,0 because layerTx already moves it to the node. Sizes are
        // truncated, so a node 40.7 wide gives a component 40 pixels wide.
        c.setBounds(0, 0, (int)node.getWidth(), (int)node.getHeight());
        c.validate();
        
        // Focus is requested only after the component is added and laid out, because a component
        // outside the hierarchy cannot take focus.
        c.requestFocusInWindow();
        c.repaint();
        
        // At most one focus listener is registered at a time. uninstallEditor removes it and
        // resets the field.
        if(focusListener == null) {
            KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            focusListener = new FocusWatcher(this, focusManager);
            focusManager.addPropertyChangeListener("permanentFocusOwner", focusListener);
        }
    }

    protected void uninstallEditor() {
        if(focusListener != null) {
            KeyboardFocusManager fm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            fm.removePropertyChangeListener("permanentFocusOwner", focusListener);
            focusListener = null;
        }
        
        // Null when no editor is installed, which also means editorMouseHandler is null.
        if(editorComponent != null) {
            editorMouseHandler.detach();
            view.getGlassPane().remove(editorComponent);
            view.removeOverlay(componentOverlay);
            view.repaint();
            editorMouseHandler = null;
        }
        editorComponent = null;
    }
    
    /**
     * Inspects the focus situation of the given <code>focusOwner</code> and, if it lies within
     * the view's root window but outside the editor layer, invokes {@link #stopEditing()},
     * cancelling if stopping fails.
     */
    private void cancelIfLeavingWindow(Component focusOwner) {
        if(!isEditing()) {
            return;
        }
        // Walks up the parent chain from the focus owner. Reaching the glass pane means focus is
        // inside the editor, and the first window or top-level applet ends the walk.
        for(Component c = focusOwner; c != null; c = c.getParent()) {
            if(c == view.getGlassPane()) { // focus owner belongs to the editor layer
                break;
            }
            if(c instanceof Window || (c instanceof Applet && c.getParent() == null)) {
                // focus moved within the view's own window
                if(c == SwingUtilities.getRoot(view)) {
                    if(!stopEditing()) {
                        cancelEditing();
                    }
                }
                break;
            }
        }
    }

}
