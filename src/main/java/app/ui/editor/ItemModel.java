package app.ui.editor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Chooses how an item editor shows and edits each item: a check box for a bool, a list for a
 * choice, a text field for a number or a string, a text field with a colour popup for a colour.
 * Its title format formats the option titles in the check column.
 */
class ItemModel {
    // Keys of the map and style properties that item editors read.
    static final String PREFIX_KEY = "ItemModel.prefix";
    static final String TITLE_KEY = "ItemModel.title";
    static final String VIEW_KEY = "ItemModel.view";
    static final String SHOW_HEADER = "ItemModel.showHeader";
    static final String STYLE_KEY = "ItemModel.style";

    // The colours chosen lately, shared by every colour editor.
    private static final RecentColorModel recentColors = new RecentColorModel(8);

    private final TitleFormat format = new TitleFormat();

    static ColorStyle newStyle() {
        return new ColorStyle();
    }

    TitleFormat getTitleFormat() {
        return format;
    }

    TableCellRenderer getItemRenderer(OptionItem item) {
        if (item.getValue() instanceof Boolean) {
            JCheckBox box = new JCheckBox();
            box.setHorizontalAlignment(JCheckBox.CENTER);
            return (table, value, selected, focus, row, column) -> {
                box.setSelected(Boolean.TRUE.equals(value));
                box.setBackground(selected ? table.getSelectionBackground() : table.getBackground());
                return box;
            };
        }
        boolean choice = item instanceof ChoiceItem;
        return new DefaultTableCellRenderer() {
            @Override
            protected void setValue(Object value) {
                setIcon(value instanceof Color ? Resources.swatch((Color) value) : null);
                setText(choice ? format.format((String) value) : text(value));
            }
        };
    }

    TableCellEditor getItemEditor(OptionItem item) {
        if (item instanceof ChoiceItem) {
            JComboBox<String> box = new JComboBox<>(((ChoiceItem) item).getValues());
            box.setRenderer(new DefaultListCellRenderer() {
                @Override
                public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
                    return super.getListCellRendererComponent(list, format.format(String.valueOf(value)), index, selected, focus);
                }
            });
            return new DefaultCellEditor(box);
        }
        if (item.getValue() instanceof Boolean) {
            return new DefaultCellEditor(new JCheckBox());
        }
        return item.getValue() instanceof Color ? new ColorChooser(recentColors) : new CommitOwner();
    }

    /**
     * A value as the text fields show it; a colour as #RRGGBB.
     */
    static String text(Object value) {
        return value instanceof Color ? String.format("#%06X", ((Color) value).getRGB() & 0xFFFFFF) : String.valueOf(value);
    }
}
