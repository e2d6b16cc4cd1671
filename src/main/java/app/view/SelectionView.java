package app.view;

import app.table.Canvas;
import app.table.DocumentHandle;
import app.table.Drawable;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

/**
 * A write-only view that renders the document's active canvas into an image, with or without the
 * selection highlight.
 */
public abstract class SelectionView extends GraphView {
    private boolean selectionPainting;

    public void setSelectionPainting(boolean selectionPainting) {
        this.selectionPainting = selectionPainting;
    }

    /**
     * An off-screen canvas on the document, without backdrop. The document knows it but its
     * active canvas stays the same.
     */
    public Canvas createCanvas(DocumentHandle document) {
        Canvas active = document.getActiveCanvas();
        Canvas canvas = new Canvas(document);
        canvas.setBackground((Drawable) null);
        document.setActiveCanvas(active);
        return canvas;
    }

    public void read(DocumentHandle document, URL url) throws IOException {
        throw new IOException("Images cannot be read as graphs");
    }

    /**
     * Paints the active canvas at its size. A transparent image starts with alpha 0 everywhere; an
     * opaque one starts white, under the canvas's backdrop.
     */
    protected BufferedImage render(DocumentHandle document, boolean transparent, boolean antialiasing) {
        Canvas canvas = document.getActiveCanvas();
        int width = Math.max(canvas.getWidth(), 1);
        int height = Math.max(canvas.getHeight(), 1);
        BufferedImage image = new BufferedImage(width, height, transparent ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        if (!transparent) {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, width, height);
        }
        canvas.setSelectionPainting(selectionPainting);
        RenderingHints hints = canvas.getRenderingHints();
        hints.put(RenderingHints.KEY_ANTIALIASING, antialiasing ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
        hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, antialiasing ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        canvas.print(g);
        g.dispose();
        return image;
    }
}
