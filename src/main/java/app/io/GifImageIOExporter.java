/*
 * Exports GIF images through the first ImageIO writer for the gif suffix, offering the
 * transparent-background option.
 */
package app.io;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;

public class GifImageIOExporter extends ImageIOExporter {

	public GifImageIOExporter() {
		super((ImageWriter) ImageIO.getImageWritersBySuffix(
                "gif").next());
	}
	
	protected boolean supportsTransparency() {
		return true;
	}
}
