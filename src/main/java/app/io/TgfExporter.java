/*
 * Output-mode graph exporter, marked not readable, that writes through a TgfGraphView whose node
 * and edge label handling follows two boolean options. createSettings declares both options, off
 * by default, and applySettings copies them onto the view.
 */
package app.io;

import app.settings.Settings;
import app.view.GraphView;
import app.view.TgfGraphView;

public class TgfExporter extends GraphIOBase {

    static final String IGNORE_NODE_LABELS_KEY = "IGNORE_NODE_LABELS";
    static final String IGNORE_EDGE_LABELS_KEY = "IGNORE_EDGE_LABELS";
    
    public TgfExporter() {
        super("TGF_OUTPUT");  
        setMode(MODE_OUTPUT);
        setReadable(false);
    }
    
    protected Settings createSettings() {
        Settings retVal = new Settings(getName());

        retVal.addBool(IGNORE_NODE_LABELS_KEY, false);
        retVal.addBool(IGNORE_EDGE_LABELS_KEY, false);
        
        return retVal;
    }
    
    /**
     * Casts the view to TgfGraphView, so it relies on createView having produced one.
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
