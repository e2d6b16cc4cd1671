/*
 * Builds attribute maps and checks the Swing editors made for them. FIRST, added before any
 * section, and the GENERAL section give two tabs. A choice can enable another row through an
 * AttributeBinder condition. Out-of-range values are refused both by the map and by the table's
 * cell editor. An emptied text field stores an empty string, and the view kind decides how an
 * ItemEditor splits its HTML pane.
 */
package app.ui.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class TabbedEditorTest {
    @Test
    void bindingFollowsTheChoiceAndLimitsRefuseValues() {
        AttributeMap options = new AttributeMap("TEST");
        options.addBool("FIRST", true);
        options.addSection("GENERAL");
        options.addInt("COUNT", 5, 1, 10);
        ChoiceItem style = options.addChoice("STYLE", new String[] {"PLAIN", "BUNDLED"}, 0);
        OptionItem strength = options.addDouble("STRENGTH", 0.5, 0, 1);
        AttributeBinder binder = new AttributeBinder(options);
        // strength is enabled only while STYLE is BUNDLED.
        binder.setEnabledOnCondition(binder.createCondition(style, "BUNDLED"), strength);

        TabbedEditor editor = new TabbedEditor(options, new OptionDialog(options));
        assertEquals(2, ((JTabbedPane) editor.getComponent()).getTabCount());
        // The second editor holds the GENERAL rows COUNT, STYLE and STRENGTH, in that order.
        // Column 1 holds the item itself and column 2 its editable value.
        JTable table = ItemEditor.getTable(options.editors.get(1));
        assertSame(strength, table.getValueAt(2, 1));
        assertFalse(table.isCellEditable(2, 2));
        // Choosing BUNDLED in the table sets STYLE to index 1 in the map and makes the STRENGTH
        // value cell editable.
        table.setValueAt("BUNDLED", 1, 2);
        assertTrue(table.isCellEditable(2, 2));
        assertEquals(1, options.getEnumIndex("STYLE"));

        // COUNT is limited to 1 through 10, so setting 0 directly throws.
        assertThrows(IllegalArgumentException.class, () -> options.set("COUNT", 0));
        assertTrue(table.editCellAt(0, 2));
        ((JTextField) table.getEditorComponent()).setText("0");
        // In the table, the same 0 makes stopCellEditing fail and the value stays 5. The 7 below
        // is in range and is stored.
        assertFalse(table.getCellEditor().stopCellEditing());
        assertEquals(5, options.getInt("COUNT"));
        ((JTextField) table.getEditorComponent()).setText("7");
        assertTrue(table.getCellEditor().stopCellEditing());
        assertEquals(7, options.getInt("COUNT"));
    }

    @Test
    void anEmptiedTextFieldGivesAnEmptyValue() {
        AttributeMap options = new AttributeMap("TEST");
        // ID starts non-empty. Clearing the field must store exactly the empty string rather than
        // keep the old value.
        options.defineString("ID", "gs");
        new TabbedEditor(options, new OptionDialog(options));
        JTable table = ItemEditor.getTable(options.editors.get(0));
        assertTrue(table.editCellAt(0, 2));
        ((JTextField) table.getEditorComponent()).setText("");
        assertTrue(table.getCellEditor().stopCellEditing());
        assertEquals("", options.getString("ID"));
    }

    @Test
    void theHtmlPaneSitsOnTheSideItsViewKindNames() {
        AttributeMap options = new AttributeMap("TEST");
        options.addBool("FIRST", true);
        ViewKind[] kinds = {ViewKind.HTML_TOP, ViewKind.HTML_LEFT, ViewKind.HTML_BOTTOM};
        // HTML_TOP and HTML_BOTTOM split vertically and HTML_LEFT horizontally. The HTML pane
        // comes first in every case except HTML_BOTTOM.
        int[] orientations = {JSplitPane.VERTICAL_SPLIT, JSplitPane.HORIZONTAL_SPLIT, JSplitPane.VERTICAL_SPLIT};
        for (int i = 0; i < kinds.length; i++) {
            options.setProperty(ItemModel.VIEW_KEY, kinds[i]);
            // The split pane is taken as the first child of the editor's component.
            JSplitPane split = (JSplitPane) new ItemEditor(options, new ItemModel()).getComponent().getComponent(0);
            assertEquals(orientations[i], split.getOrientation(), kinds[i].name());
            Object first = ((JScrollPane) split.getLeftComponent()).getViewport().getView();
            assertEquals(kinds[i] != ViewKind.HTML_BOTTOM, first instanceof JEditorPane, kinds[i].name());
        }
    }
}
