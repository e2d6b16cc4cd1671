/*
 * Input-mode graph importer named ZipGraphMLInput, reading through a ZipGraphMLGraphView created
 * by createView.
 */
package app.io;

import app.view.GraphView;
import app.view.ZipGraphMLGraphView;

public class ZipGraphMLImporter extends GraphIOBase {

    public ZipGraphMLImporter() {
        super("ZipGraphMLInput");  
        setMode(MODE_INPUT);
    }
    
    protected GraphView createView() {
        return new ZipGraphMLGraphView();
    }
}
