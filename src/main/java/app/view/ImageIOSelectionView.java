/*
 * Renders the document's active canvas through the inherited render method and passes the image to
 * one ImageWriter that this view keeps for all of its writes. Each write points that writer at a
 * new image output stream for the file, then resets it. Subclasses change the encoding only by
 * overriding createWriteParam.
 */
package app.view;

import app.table.DocumentHandle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes the rendered active canvas with an ImageIO writer: RGB, or ARGB when transparent.
 */
public class ImageIOSelectionView extends SelectionView {
    private final ImageWriter writer;
    private boolean antialiasing = true;
    private boolean transparent;

    public ImageIOSelectionView(ImageWriter writer) {
        this.writer = writer;
    }

    public void setAntialiasing(boolean antialiasing) {
        this.antialiasing = antialiasing;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    /**
     * Replaces the file if it exists.
     */
    public void write(DocumentHandle document, String path) throws IOException {
        File file = new File(path);
        // The image output stream opens the file without truncating it, so without this delete a
        // smaller image would leave old bytes at the end of the file.
        Files.deleteIfExists(file.toPath());
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            // createImageOutputStream gives null when no installed ImageIO service can wrap the
            // file, so that case becomes an IOException.
            if (out == null) {
                throw new IOException("Cannot write " + path);
            }
            writer.setOutput(out);
            writer.write(null, new IIOImage(render(document, transparent, antialiasing), null, null), createWriteParam(writer));
        } finally {
            // This runs in finally because the same writer serves every later write; reset drops
            // the stream that has just closed, even after a failed write.
            writer.reset();
        }
    }

    /**
     * The writer's parameters; null for its defaults.
     */
    protected ImageWriteParam createWriteParam(ImageWriter writer) {
        return null;
    }
}
