/*
 * Reads GraphML into the document: input mode makes performIO call read on a GraphMLView that
 * getView creates on first use.
 */
package app.io;

import app.table.HashNode;
import app.view.GraphMLView;
import app.view.GraphView;

public class GraphMLInput extends GraphIOBase {
    public static final String KEY_VALIDATION = "VALIDATION";
    private static final long serialKey;

    public GraphMLInput() {
        super("GraphMLInput");
        setMode(MODE_INPUT);
    }

    protected GraphView createView() {
        return new GraphMLView();
    }

    static {
        long temp = HashNode.createNode(7056643159822414822L, -5716598789672861725L, null).mix(94359598056204L);
        serialKey = temp;
    }
}
