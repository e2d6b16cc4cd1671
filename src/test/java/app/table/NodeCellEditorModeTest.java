/*
 * Starts editing node a's label through NodeCellEditorMode, types a new value and stops editing.
 * It then checks that only a's label changed. The text field must sit on the canvas glass pane
 * while editing and have no parent afterwards.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Node;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class NodeCellEditorModeTest {
    @Test
    void storesTheEditedLabelOnItsNodeAndReadsAnyNodesValue() {
        DocumentHandle document = new DocumentHandle();
        Node a = document.createNode();
        Node b = document.createNode();
        document.setLabel(a, "old");
        document.setLabel(b, "other");
        Canvas canvas = new Canvas(document);
        canvas.setSize(400, 300);
        LabelCellEditor labels = new LabelCellEditor();
        // The editor reads and writes node values through a LabelMap over the document.
        NodeCellEditorMode editor = new NodeCellEditorMode(labels, new LabelMap(document));
        canvas.addViewMode(editor);

        assertTrue(editor.editNode(a, null));
        JTextField field = (JTextField) labels.getComponent();
        assertEquals("old", field.getText());
        assertEquals(canvas.getGlassPane(), field.getParent());
        // While a is being edited, getValue still reads another node's label.
        assertEquals("other", editor.getValue(b));
        field.setText("new");
        // stopEditing returns true here. After it, no key is being edited and b's label is
        // untouched.
        assertTrue(editor.stopEditing());

        assertEquals("new", document.getLabel(a));
        assertEquals("other", document.getLabel(b));
        assertNull(editor.getEditingKey());
        assertNull(field.getParent());
    }
}
