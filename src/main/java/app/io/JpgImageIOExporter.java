/*
 * Exports JPEG images through the first ImageIO writer for the jpg suffix, without a transparency
 * option.
 */
package app.io;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;

public class JpgImageIOExporter extends ImageIOExporter {

    public JpgImageIOExporter() {
        super(
                (ImageWriter) ImageIO.getImageWritersBySuffix("jpg")
                        .next());
    }
}
