package app.io;

import app.table.HashNode;
import app.view.GmlGraphView;
import app.view.GraphView;

/**
 * Writes the document as GML through a GmlGraphView. This format is marked not readable and runs in
 * output mode.
 */
public class GmlOutput extends GraphIOBase {
    private static final long serialKey;

    public GmlOutput() {
        super("GMLOutput");
        setMode(MODE_OUTPUT);
        setReadable(false);
    }

    protected GraphView createView() {
        return new GmlGraphView();
    }

    static {
        long temp = HashNode.createNode(6417039183454707486L, 3991688025535204224L, null).mix(69187489513090L);
        serialKey = temp;
    }
}
