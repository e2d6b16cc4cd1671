/*
 * Output-mode graph exporter named YGFOutput, marked not readable, that writes through a
 * YgfGraphView.
 */
package app.io;

import app.view.GraphView;
import app.view.YgfGraphView;

public class YgfExporter extends GraphIOBase {

    public YgfExporter() {
        super("YGFOutput");    
        setMode(MODE_OUTPUT);
        setReadable(false);
    }
    
    protected GraphView createView() {
        return new YgfGraphView();
    }
}
