/*
 * Exports PNG images through the first ImageIO writer for the png suffix and enables the
 * transparent-background option.
 */
package app.io;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;

public class PngExporter extends ImageIOExporter {


    public PngExporter() {
        super(
                (ImageWriter) ImageIO.getImageWritersBySuffix("png")
                        .next());
    
    }
    
    protected boolean supportsTransparency() {
		return true;
	}
}
