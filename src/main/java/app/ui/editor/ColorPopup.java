/*
 * The recent-colour list and the "More…" item sit in one popup menu. A click on a listed colour
 * and a confirmed colour dialog both go through pick, which closes the menu, records the colour as
 * recent and hands it to the chooser, and the chooser then ends the cell edit.
 */
package app.ui.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JColorChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The popup of a colour editor: the recent colours, and "More…" for any colour.
 */
class ColorPopup {
    private final JPopupMenu menu = new JPopupMenu();
    private final JList<Color> list;
    /**
     * The last colour given to setColor; it is the starting colour of the "More…" dialog and stays
     * null until setColor is called.
     */
    private Color color;

    @SuppressWarnings("unchecked")
    ColorPopup(ColorChooser chooser, RecentColorModel recentColors) {
        list = new JList<>(recentColors);
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
                // Each row shows the colour as #RRGGBB text next to a swatch icon.
                super.getListCellRendererComponent(list, ItemModel.text(value), index, selected, focus);
                setIcon(Resources.swatch((Color) value));
                return this;
            }
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                int index = list.locationToIndex(e.getPoint());
                // locationToIndex gives -1 when the list is empty, so a click there picks nothing.
                if (index >= 0) {
                    pick(chooser, recentColors, recentColors.getColorAt(index));
                }
            }
        });
        JMenuItem more = new JMenuItem("More…");
        more.addActionListener(e -> {
            Color picked = JColorChooser.showDialog(ColorChooser.getAnchor(chooser), "Colour", color);
            // The dialog returns null on cancel, and then the edit stays open.
            if (picked != null) {
                pick(chooser, recentColors, picked);
            }
        });
        menu.add(list);
        menu.add(more);
    }

    void setColor(Color color) {
        this.color = color;
        list.setSelectedValue(color, true);
    }

    JPopupMenu getPopupMenu() {
        return menu;
    }

    private void pick(ColorChooser chooser, RecentColorModel recentColors, Color picked) {
        menu.setVisible(false);
        recentColors.addColor(picked);
        chooser.choose(picked);
    }
}
