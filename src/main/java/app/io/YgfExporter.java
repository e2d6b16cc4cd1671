package app.io;

import app.view.GraphView;
import app.view.YgfGraphView;

public class YgfExporter extends GraphIOBase {

    /**
     * Mode 0 with the flag cleared; shares YgfGraphView with YgfImporter.
     */
    public YgfExporter() {
        super("YGFOutput");    
        setMode((byte) 0);
        setReadable(false);
    }
    
    protected GraphView createView() {
        return new YgfGraphView();
    }
}
