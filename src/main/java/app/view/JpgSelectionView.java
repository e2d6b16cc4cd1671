/*
 * Uses the first ImageIO writer registered for the "jpg" suffix and hands it explicit-compression
 * parameters that carry the chosen quality.
 */
package app.view;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;

/**
 * JPEG output at a chosen quality.
 */
public class JpgSelectionView extends ImageIOSelectionView {
    private float quality = 0.75f;

    public JpgSelectionView() {
        super(ImageIO.getImageWritersBySuffix("jpg").next());
    }

    /**
     * Quality from 0.01 (smallest file) to 1.0 (best image).
     */
    public void setQuality(float quality) {
        this.quality = quality;
    }

    protected ImageWriteParam createWriteParam(ImageWriter writer) {
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        // Out-of-range values are clamped, so a quality of 0 is written as 0.01 and 1.5 as 1.0.
        param.setCompressionQuality(Math.max(0.01f, Math.min(quality, 1f)));
        return param;
    }
}
