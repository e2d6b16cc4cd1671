/*
 * Writes the document as GraphML through a GraphMLView created on first use, in output mode.
 * Unlike GmlOutput, it does not call setReadable.
 */
package app.io;

import app.table.HashNode;
import app.view.GraphMLView;
import app.view.GraphView;

public class GraphMLOutput extends GraphIOBase {
    public static final String KEY_WRITE_DTD = "WRITE_DTD";
    public static final String KEY_WRITE_XML_SCHEMA = "WRITE_XML_SCHEMA";
    public static final String KEY_IGNORE_GRAPHICS = "IGNORE_GRAPHICS";
    public static final String KEY_WRITE_EMBEDDED_RESOURCES = "WRITE_EMBEDDED_RESOURCES";
    private static final long serialKey;

    public GraphMLOutput() {
        super("GraphMLOutput");
        setMode(MODE_OUTPUT);
    }

    protected GraphView createView() {
        return new GraphMLView();
    }

    static {
        long temp = HashNode.createNode(8549250514762372368L, -4025219821037322741L, null).mix(234937273558896L);
        serialKey = temp;
    }
}
