/*
 * Input-mode graph importer that reads through a TgfGraphView, with two boolean options for
 * ignoring node and edge labels. createSettings declares them under the importer's name, both off
 * by default, and applySettings passes their current values to the view.
 */
package app.io;

import app.settings.Settings;
import app.view.GraphView;
import app.view.TgfGraphView;

public class TgfImporter extends GraphIOBase {

    static final String TGF_KEY = "TGF_INPUT";
    
    static final String IGNORE_NODE_LABELS_KEY = "IGNORE_NODE_LABELS";
    static final String IGNORE_EDGE_LABELS_KEY = "IGNORE_EDGE_LABELS";
    
    public TgfImporter() {
        super(TGF_KEY);   
        setMode(MODE_INPUT);
    }
    
    protected Settings createSettings() {
        Settings retVal = new Settings(getName());
        
        retVal.addBool(IGNORE_NODE_LABELS_KEY, false);
        retVal.addBool(IGNORE_EDGE_LABELS_KEY, false);
        
        return retVal;
    }
    
    /**
     * The cast holds because createView returns a TgfGraphView.
     */
    protected void applySettings() {
        Settings atts = getAttributes();
        TgfGraphView view = (TgfGraphView) getView();
        
        view.setIgnoreNodeLabels(atts.getBool(IGNORE_NODE_LABELS_KEY));
        view.setIgnoreEdgeLabels(atts.getBool(IGNORE_EDGE_LABELS_KEY));
    }
    
    protected GraphView createView() {
        return new TgfGraphView();
    }
}
