package app.ui.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * The option dialog of a feature: one tab per section of its option set, a table of the items
 * in each. The values change in the option set as they are edited; Cancel puts the old ones
 * back.
 */
public final class OptionDialog implements EditorFactory, DialogPlacer {
    private final AttributeMap options;
    private final ItemModel itemModel = new ItemModel();

    OptionDialog(AttributeMap options) {
        this.options = options;
    }

    /**
     * Shows the options in a modal dialog over the parent.
     * @return true for OK (the edited values stay in the options), false for Cancel
     */
    public static boolean show(Component parent, AttributeMap options) {
        return new OptionDialog(options).run(parent);
    }

    private boolean run(Component parent) {
        TabbedEditor editor = new TabbedEditor(options, this);
        Window owner = parent instanceof Window ? (Window) parent : parent == null ? null : SwingUtilities.getWindowAncestor(parent);
        JDialog dialog = new JDialog(owner, itemModel.getTitleFormat().format(options.getName()), Dialog.ModalityType.APPLICATION_MODAL);
        boolean[] accepted = {false};
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            accepted[0] = stopEditing();
            if (accepted[0]) {
                dialog.dispose();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        dialog.getRootPane().setDefaultButton(ok);
        dialog.getRootPane().registerKeyboardAction(e -> dialog.dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        dialog.add(editor.getComponent(), BorderLayout.CENTER);
        dialog.add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        placeDialog(parent, dialog);
        dialog.setVisible(true);
        for (ItemEditor items : new ArrayList<>(options.editors)) {
            if (!accepted[0]) {
                items.cancelEditing();
                for (Object entry : items.getValueMap().entrySet()) {
                    ((OptionItem) ((Map.Entry) entry).getKey()).setValue(((Map.Entry) entry).getValue());
                }
            }
            options.removeEditor(items);
        }
        return accepted[0];
    }

    /**
     * Ends the edits in progress; false when a table refuses its edited value.
     */
    private boolean stopEditing() {
        for (ItemEditor items : options.editors) {
            JTable table = ItemEditor.getTable(items);
            if (table.isEditing() && !table.getCellEditor().stopCellEditing()) {
                return false;
            }
        }
        return true;
    }

    public void placeDialog(Component source, JDialog dialog) {
        dialog.setLocationRelativeTo(source);
    }

    public TitleFormat createTitleFormat() {
        return itemModel.getTitleFormat();
    }

    /**
     * The table editor of a section: its items that belong to no group in untitled rows, each
     * group's items under the group's title.
     */
    public EditorPart createEditor(Row section) {
        AttributeMap view = new AttributeMap(section.getName());
        Row plain = null;
        for (int i = 0; i < section.getItemCount(); i++) {
            OptionItem item = section.getItem(i);
            if (item.group != null) {
                plain = null;
                if (!view.rows.contains(item.group)) {
                    view.rows.add(item.group);
                }
            } else {
                if (plain == null) {
                    view.rows.add(plain = new Row(""));
                }
                plain.add(item);
            }
        }
        view.setProperty(ItemModel.SHOW_HEADER, Boolean.TRUE);
        ItemEditor editor = new ItemEditor(view, itemModel);
        options.addEditor(editor);
        return editor;
    }
}
