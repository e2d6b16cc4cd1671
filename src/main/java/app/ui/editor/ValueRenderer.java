package app.ui.editor;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the value column with each item's own renderer, greyed where the value may not be
 * edited; a group's title row gets a blank cell on the grid colour.
 */
class ValueRenderer implements TableCellRenderer {
    private final Map<Object, TableCellRenderer> renderers = new HashMap<>();
    private final JLabel blank = new JLabel();

    ValueRenderer(Color gridColor) {
        blank.setOpaque(true);
        blank.setBackground(gridColor);
    }

    void setItemRenderer(OptionItem item, TableCellRenderer renderer) {
        renderers.put(item, renderer);
    }

    void clear() {
        renderers.clear();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column) {
        TableCellRenderer renderer = renderers.get(table.getModel().getValueAt(row, 1));
        if (renderer == null) {
            return blank;
        }
        Component component = renderer.getTableCellRendererComponent(table, value, selected, focus, row, column);
        component.setEnabled(table.isCellEditable(row, column));
        return component;
    }
}
