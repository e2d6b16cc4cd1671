/*
 * One label is reused for every row of the check column, so each call sets the text, font, enabled
 * state and both colours again from the value, leaving nothing over from the row drawn before.
 */
package app.ui.editor;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the check column: an item's title, greyed while the item is disabled, or a group's
 * title in bold on the grid colour.
 */
class CheckRenderer extends JLabel implements TableCellRenderer {
    private TitleFormat format;
    /**
     * ItemTable reads this when the table enters a scroll pane, and it removes the column header
     * unless this is true.
     */
    final boolean showHeader;

    CheckRenderer(TitleFormat format, boolean showHeader) {
        this.format = format;
        this.showHeader = showHeader;
        // A JLabel is not opaque by default, so without this the background colours set for each
        // row would not be painted.
        setOpaque(true);
        setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
    }

    void setTitleFormat(TitleFormat format) {
        this.format = format;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column) {
        boolean group = value instanceof EditorGroup;
        setText(format.format(group ? ((EditorGroup) value).getKey() : ((OptionItem) value).getName()));
        setFont(group ? table.getFont().deriveFont(Font.BOLD) : table.getFont());
        setEnabled(group || ((OptionItem) value).isEnabled());
        setBackground(group ? table.getGridColor() : selected ? table.getSelectionBackground() : table.getBackground());
        setForeground(selected && !group ? table.getSelectionForeground() : table.getForeground());
        return this;
    }
}
