/*
 * One shared label draws every marker cell. Each call only swaps the icon, so the centring and
 * background set once stay for all rows, and selection and focus are ignored.
 */
package app.ui.editor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the row marker column: the row's icon on the given colour.
 */
class LabelRenderer extends JLabel implements TableCellRenderer {
    LabelRenderer(Color background) {
        // Opaque so the given colour fills the whole cell.
        setOpaque(true);
        setBackground(background);
        setHorizontalAlignment(CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column) {
        setIcon((Icon) value);
        return this;
    }
}
