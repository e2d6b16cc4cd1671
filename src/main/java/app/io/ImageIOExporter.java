/*
 * Exports the document as a raster image through a supplied ImageIO writer; the BMP, GIF, JPG and
 * PNG subclasses each pass one in. performIO renders on a temporary canvas from the selection view
 * and copies the user's canvas view state. It sets antialiasing, selection painting and tiling,
 * then delegates to the inherited writer before removing the temporary canvas and reactivating the
 * user's. Subclasses enable the transparent-background option by overriding supportsTransparency.
 */
package app.io;

import app.core.ModuleState;
import app.settings.Settings;
import app.table.Background;
import app.table.Canvas;
import app.table.DocumentHandle;
import app.table.Drawable;
import app.view.ImageIOSelectionView;
import app.view.SelectionView;

import java.awt.Color;

import javax.imageio.ImageWriter;

public class ImageIOExporter extends SelectionAwareBase {
	
	private static final String OUTPUT_KEY = "IMAGEIO_OUTPUT";
	private static final String ANTIALIAS_KEY = "ANTIALIASING";
	private static final String TRANSPARENT_KEY = "TRANSPARENT_BACKGROUND";
	private static final String IMAGE_KEY = "IMAGE";
	
	private final ImageWriter writer;
	
	public ImageIOExporter(ImageWriter writer) {
		super(OUTPUT_KEY);
		this.writer = writer;
	}
	
	/**
	 * Defaults to false, so createSettings omits the transparency option and the short-circuit in
	 * performIO never reads it; the GIF and PNG subclasses return true.
	 */
	protected boolean supportsTransparency() {
		return false;
	}
	
	protected Settings createSettings() {
		Settings atts = new Settings(OUTPUT_KEY);
		atts.addSection("VIEWPORT");
		registerSizeAttributes(atts);
		atts.addSection(IMAGE_KEY);
		atts.addBool(ANTIALIAS_KEY, true);
		if (supportsTransparency()) {
			atts.addBool(TRANSPARENT_KEY, false);	
		}
		registerSelectionAttributes(atts);
		atts.addSection("TILING");
		registerTilingAttributes(atts);
		
		return atts;
	}

	protected SelectionView createSelectionView() {
		return new ImageIOSelectionView(writer);
	}

	protected void performIO() {
		int debug = GraphIOBase.guardFlag;
		ImageIOSelectionView view = (ImageIOSelectionView) getView();
		DocumentHandle handle = getDocument();
		Canvas src = view.createCanvas(handle);
		Canvas oldView = getCanvas();
		handle.setActiveCanvas(src);
		applyViewState(src, oldView);
		src.setViewState(oldView.getViewState());
		
		Settings atts = getAttributes();
		
		view.setAntialiasing(atts.getBool(ANTIALIAS_KEY));
		
		applySelectionPainting();
		applyTilingSettings();
		
		boolean transparent = 
			supportsTransparency() && atts.getBool(TRANSPARENT_KEY);

		view.setTransparent(transparent);
		
		// write the background of the canvas
		Drawable backdrop = oldView.getBackdrop();
		write: {
			if (transparent) {
				Background newBackground = new Background(src);
				// Alpha 0 makes the white fill fully transparent, so only the drawing itself shows
				// in formats that keep alpha.
				newBackground.setColor(new Color(255, 255, 255, 0));
				src.setBackground(newBackground);
		
				super.performIO();
				
				if (debug == 0) {
					break write;
				}
			}
			// Only a Background instance can be lent to the temporary canvas; other backdrops are
			// not carried over, and the else branch writes without assigning one.
			if (backdrop instanceof Background) {
				Background newBackground = (Background) backdrop;
				newBackground.setCanvas(src);
				src.setBackground(newBackground);
		
				super.performIO();
				
				// reset the old canvas
				newBackground.setCanvas(oldView);
				if (debug != 0) {
					super.performIO();
				}
			} else {
				super.performIO();
			}
		}
		
		setView(view);
		handle.removeCanvas(handle.getActiveCanvas());
		
		// reset the old canvas
		handle.setActiveCanvas(oldView);
		if (ModuleState.mode != 0) {
			debug++;
			GraphIOBase.guardFlag = debug;
		}
	}
	
}
