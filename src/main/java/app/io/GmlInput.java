package app.io;

import app.table.HashNode;
import app.view.GmlGraphView;
import app.view.GraphView;

/**
 * Reads GML into the document through a GmlGraphView. Input mode makes performIO call read instead of
 * write.
 */
public class GmlInput extends GraphIOBase {
    private static final long serialKey;

    public GmlInput() {
        super("GMLInput");
        setMode(MODE_INPUT);
    }

    protected GraphView createView() {
        return new GmlGraphView();
    }

    static {
        long temp = HashNode.createNode(5824769870438138133L, 8101153972186547741L, null).mix(60506174629387L);
        serialKey = temp;
    }
}
