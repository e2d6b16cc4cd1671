/*
 * Exports the document as a JPEG through a JpgSelectionView, with quality and antialiasing
 * options. performIO renders on a temporary canvas from the view and copies the user's canvas view
 * state along with the selection and tiling settings. It lends the user's Background object to
 * that canvas while the inherited writer runs. Afterwards the Background is pointed back at the
 * user's canvas, the still-active temporary canvas is removed, and the user's canvas is made
 * active again.
 */
package app.io;

import app.settings.Settings;
import app.table.Background;
import app.table.Canvas;
import app.table.DocumentHandle;
import app.table.Drawable;
import app.view.JpgSelectionView;
import app.view.SelectionView;
import app.view.ViewSettings;

public class JpgExporter extends SelectionAwareBase {
    
    private static final String OUTPUT_KEY = "JPG_OUTPUT";
    private static final String JPG_KEY = "JPG";
    private static final String QUALITY_KEY = "QUALITY";
    private static final String ANTIALIAS_KEY = "ANTIALIASING";
    
    private ViewSettings encoder = new ViewSettings();
    
    
    public JpgExporter() {
        super(OUTPUT_KEY);
    }
    
    protected Settings createSettings() {
        Settings atts = new Settings(OUTPUT_KEY);
        atts.addSection("VIEWPORT");
        registerSizeAttributes(atts);
        atts.addSection(JPG_KEY);
        // Quality is an integer percentage declared with default 75 and bounds 1 and 100.
        atts.addInt(QUALITY_KEY, 75, 1, 100);
        atts.addBool(ANTIALIAS_KEY, true);
        registerSelectionAttributes(atts);
        atts.addSection("TILING");
        registerTilingAttributes(atts);
        
        return atts;
    }

    protected SelectionView createSelectionView() {
        return new JpgSelectionView();
    }
    
    protected void performIO() {
        JpgSelectionView view = (JpgSelectionView) getView();
        DocumentHandle handle = getDocument();
        Canvas src = view.createCanvas(handle);
        Canvas oldView = getCanvas();
        handle.setActiveCanvas(src);
        applyViewState(src, oldView);
        src.setViewState(oldView.getViewState());
        
        Settings atts = getAttributes();
        
        // Scales the percentage to a fraction: the default 75 becomes 0.75, and the bounds give
        // 0.01 to 1.0.
        view.setQuality(.01f * atts.getInt(QUALITY_KEY));
        view.setAntialiasing(atts.getBool(ANTIALIAS_KEY));
        
        applySelectionPainting();
        applyTilingSettings();
        
        // write the background of the canvas
        Drawable backdrop = oldView.getBackdrop();
        // Backdrops that are not Background instances are not moved; the else branch writes
        // without assigning one.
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
            super.performIO();
        }
        
        setView(view);
        handle.removeCanvas(handle.getActiveCanvas());
        
        // reset the old canvas
        handle.setActiveCanvas(oldView);
    }
}
