/*
 * Zero-sized, visible, unbuffered component with no layout manager; reporting itself as validate
 * root stops revalidation from climbing to its parents.
 */
package app.table;

import javax.swing.JComponent;

class PlaceholderComponent extends JComponent {
    private final Canvas host;

    PlaceholderComponent(final Canvas host0) {
        super();
        this.host = host0;
        this.setSize(0, 0);
        this.setLayout(null);
        this.setVisible(true);
        this.setDoubleBuffered(false);
    }

    public boolean isValidateRoot() {
        return true;
    }
}
