/*
 * Writes the document as a GIF by rendering it on a temporary canvas made by the selection view.
 * View state, selection painting and tiling are taken from the user's canvas before the inherited
 * writer runs. When the background is not transparent, the user's Background object is moved onto
 * the temporary canvas for the write and then pointed back at the user's canvas.
 */
package app.io;

import app.settings.Settings;
import app.table.Background;
import app.table.Canvas;
import app.table.DocumentHandle;
import app.table.Drawable;
import app.view.GifSelectionView;
import app.view.SelectionView;

public class GifExporter extends SelectionAwareBase {

	private static final String OUTPUT_KEY = "GIF_OUTPUT";
	private static final String GIF_KEY = "GIF";
	private static final String TRANSPARENT_KEY = "TRANSPARENT_BACKGROUND";
	
	public GifExporter() {
		super(OUTPUT_KEY);
	}

	/**
	 * Options appear in section order: viewport size, GIF transparency (off by default, so
	 * backgrounds are written), selection, then tiling.
	 */
	protected Settings createSettings() {
		Settings atts = new Settings(OUTPUT_KEY);
		atts.addSection("VIEWPORT");
		registerSizeAttributes(atts);
		atts.addSection(GIF_KEY);
		atts.addBool(TRANSPARENT_KEY, false);
		registerSelectionAttributes(atts);
		atts.addSection("TILING");
		registerTilingAttributes(atts);
		
		return atts;
	}

	protected SelectionView createSelectionView() {
		return new GifSelectionView();
	}

	protected void performIO() {
		GifSelectionView view = (GifSelectionView) getView();
		DocumentHandle handle = getDocument();
		Canvas src = view.createCanvas(handle);
		Canvas oldView = getCanvas();
		handle.setActiveCanvas(src);
		applyViewState(src, oldView);
		src.setViewState(oldView.getViewState());
		
		Settings atts = getAttributes();
		
		applySelectionPainting();
		applyTilingSettings();
		
		if (!atts.getBool(TRANSPARENT_KEY)) {		
			// write the background of the canvas
			Drawable backdrop = oldView.getBackdrop();
			if (backdrop instanceof Background) {
				Background newBackground = (Background) backdrop;
				newBackground.setCanvas(src);
				src.setBackground(newBackground);
		
				super.performIO();
				
				// reset the old canvas
				newBackground.setCanvas(oldView);
				if (GraphIOBase.guardFlag != 0) {
					super.performIO();
				}	
			} else {
				// No Background to share: written without backdrop, as the old canvas shows it.
				super.performIO();
			}
		} else {
			super.performIO();
		}
		
		setView(view);
		// The temporary canvas is still active here, so it must be removed before the old one is
		// reactivated; the reverse order would remove the user's canvas.
		handle.removeCanvas(handle.getActiveCanvas());
		
		// reset the old canvas
		handle.setActiveCanvas(oldView);
	}

}
