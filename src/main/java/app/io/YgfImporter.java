/*
 * Input-mode graph importer named YGFInput that reads through a YgfGraphView created by
 * createView.
 */
package app.io;

import app.view.GraphView;
import app.view.YgfGraphView;

public class YgfImporter extends GraphIOBase {

    public YgfImporter() {
        super("YGFInput"); 
        setMode(MODE_INPUT);
    }
    
    protected GraphView createView() {
        return new YgfGraphView();
    }
}
