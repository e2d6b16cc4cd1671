package app.table;

import java.awt.FlowLayout;
import java.awt.geom.Rectangle2D;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The zoom box of a canvas: an editable combo box that fits the graph to the view (at most at
 * 100%), fits the view to the graph, or sets a zoom typed or chosen in percent.
 */
class ZoomPanel extends JPanel {
    static final String FIT_CONTENT = "Fit content";
    static final String FIT_WINDOW = "Fit window";

    private final Canvas canvas;
    private final ZoomView zoomView;
    private final JComboBox<String> zoomCombo = new JComboBox<>(new String[] {
            FIT_CONTENT, FIT_WINDOW, "25%", "50%", "75%", "100%", "150%", "200%", "300%", "400%"});

    ZoomPanel(Canvas canvas) {
        super(new FlowLayout(FlowLayout.LEFT));
        this.canvas = canvas;
        this.zoomView = new ZoomView(canvas);
        zoomCombo.setEditable(true);
        zoomCombo.setMaximumRowCount(10);
        zoomCombo.setSelectedItem("100%");
        zoomCombo.addActionListener(new ZoomComboListener(this));
        add(new JLabel("Zoom"));
        add(zoomCombo);
    }

    static JComboBox<String> zoomCombo(ZoomPanel panel) {
        return panel.zoomCombo;
    }

    static ZoomView zoomView(ZoomPanel panel) {
        return panel.zoomView;
    }

    void fitToContent() {
        canvas.fitContent();
    }

    /**
     * Zooms so that the graph with a margin of 10 fills the view, at any zoom.
     */
    void fitToWindow() {
        Rectangle2D box = canvas.getGraph().getBounds();
        if (box != null) {
            canvas.zoomToArea(box.getX() - 10, box.getY() - 10, box.getWidth() + 20, box.getHeight() + 20);
        }
    }

    /**
     * The canvas's zoom in tenths of a percent: 1000 is 100%.
     */
    static class ZoomView {
        private final Canvas canvas;

        ZoomView(Canvas canvas) {
            this.canvas = canvas;
        }

        void setZoom(int zoom) {
            canvas.setZoom(zoom / 1000.0);
        }

        int getZoom() {
            return (int) Math.round(canvas.getZoom() * 1000);
        }
    }
}
