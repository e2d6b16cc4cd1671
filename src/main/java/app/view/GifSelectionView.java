package app.view;

import app.table.DocumentHandle;

import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * GIF output. The image is transparent where the active canvas paints nothing, that is when the
 * canvas has no backdrop.
 */
public class GifSelectionView extends ImageIOSelectionView {
    public GifSelectionView() {
        super(ImageIO.getImageWritersBySuffix("gif").next());
    }

    public void write(DocumentHandle document, String path) throws IOException {
        setTransparent(document.getActiveCanvas().getBackdrop() == null);
        super.write(document, path);
    }
}
