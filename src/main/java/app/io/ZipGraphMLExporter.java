package app.io;

import app.view.GraphView;
import app.view.ZipGraphMLGraphView;

public class ZipGraphMLExporter extends GraphIOBase {

    /**
     * Mode 0; unlike the other exporters here, setReadable(false) is not called.
     */
    public ZipGraphMLExporter() {
        super("ZipGraphMLOutput"); 
        setMode(MODE_OUTPUT);
    }
    
    protected GraphView createView() {
        return new ZipGraphMLGraphView();
    }
}
