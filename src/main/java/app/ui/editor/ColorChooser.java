package app.ui.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The editor of a colour: a text field for #RRGGBB and a button that opens the popup of recent
 * colours.
 */
class ColorChooser extends CommitOwner {
    ColorChooser(RecentColorModel recentColors) {
        JButton button = new JButton("…");
        button.setMargin(new Insets(0, 2, 0, 2));
        button.putClientProperty("JTextFieldJButtonEditor.actionCommand", "choose");
        button.addMouseListener(new ButtonClickAdapter(new ColorPopupListener(this, new ColorPopup(this, recentColors))));
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(textField, BorderLayout.CENTER);
        panel.add(button, BorderLayout.EAST);
        component = panel;
    }

    /**
     * The colour shown, or null when the typed text is no colour.
     */
    @Override
    Object getValue() {
        Object value = super.getValue();
        try {
            return value instanceof String ? Color.decode(((String) value).trim()) : value;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Takes a colour picked in the popup and ends the edit.
     */
    void choose(Color color) {
        value = color;
        textField.setText(ItemModel.text(color));
        setUnchanged(true);
        stopCellEditing();
    }

    static Component getAnchor(ColorChooser chooser) {
        return chooser.component;
    }
}
