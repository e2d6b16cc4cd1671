/*
 * Exports BMP images through the first ImageIO writer registered for the bmp suffix.
 */
package app.io;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;

public class BmpExporter extends ImageIOExporter {


    public BmpExporter() {
        super(
                (ImageWriter) ImageIO.getImageWritersBySuffix("bmp")
                        .next());
    }
}
