/*
 * Round-trips a small graph through the GML writers and reader and checks an XGML file against its
 * GML twin. It also checks that bad GML is reported on System.err rather than thrown. Graphs are
 * compared through describe, a text listing of every node's label, bounds and fill and every
 * edge's endpoints, label and bends. The other format tests reuse describe and run.
 */
package app.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.Node;
import app.table.DocumentHandle;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GmlFormatTest {
    @TempDir
    Path dir;

    /**
     * Three nodes, one filled, and two edges, one with a label and two bends.
     */
    static DocumentHandle sample() {
        DocumentHandle document = new DocumentHandle();
        Node a = document.createNode();
        Node b = document.createNode();
        Node c = document.createNode();
        // Quotes and an ampersand in a label make the writer escape them and the reader restore
        // them.
        document.setLabel(a, "say \"hi\" & bye");
        document.setLabel(b, "B");
        document.setLocation(a, 10, 20);
        // A fractional x and a non-default size check that coordinates and sizes are not rounded
        // or lost.
        document.setLocation(b, 200.5, 40);
        document.setSize(b, 60, 25);
        document.setLocation(c, -50, 150);
        document.setFill(c, new Color(0x12AB34));
        Edge ab = document.createEdge(a, b);
        document.setLabel(ab, "a to b");
        // Two bends, one with a negative y, check that the bend order and sign survive.
        document.setBends(ab, List.of(new Point2D.Double(100, 0), new Point2D.Double(150, -30)));
        document.createEdge(b, c);
        return document;
    }

    /**
     * Edges name their endpoints by index in nodeList, so documents built separately compare equal
     * when their nodes come in the same order.
     */
    static String describe(DocumentHandle document) {
        StringBuilder text = new StringBuilder();
        List<Node> nodes = document.nodeList();
        for (Node n : nodes) {
            text.append(String.format("node %s %s %s %s %s %s%n", document.getLabel(n), document.getX(n), document.getY(n),
                    document.getWidth(n), document.getHeight(n), document.getFill(n)));
        }
        for (Edge e : document.edgeList()) {
            text.append(String.format("edge %d %d %s %s%n", nodes.indexOf(e.source()), nodes.indexOf(e.target()),
                    document.getLabel(e), document.getBends(e)));
        }
        return text.toString();
    }

    /**
     * Points the format at the file, then starts it on the given document. Readers fill that
     * document and writers save it. The same document comes back so a read can be passed straight
     * to describe.
     */
    static DocumentHandle run(GraphIOBase format, Path file, DocumentHandle document) throws Exception {
        format.setUrl(file.toUri().toURL());
        format.start(document, null);
        return document;
    }

    @Test
    void gmlWriteThenReadKeepsTheGraph() throws Exception {
        DocumentHandle document = sample();
        Path file = dir.resolve("out.gml");
        run(new GmlOutput(), file, document);
        // A fresh document read back must describe exactly like the one written, fill and bends
        // included.
        assertEquals(describe(document), describe(run(new GmlInput(), file, new DocumentHandle())));

        Path other = dir.resolve("exporter.gml");
        run(new GmlExporter(), other, document);
        // GmlExporter must write exactly the same text as GmlOutput for the same document.
        assertEquals(Files.readString(file), Files.readString(other));
    }

    @Test
    void xgmlReadsLikeItsGmlTwin() throws Exception {
        // The comment line and the directed and Creator keys must not stop the read. Node ids 7
        // and 9 are not indexes, so the edge must be resolved through them.
        Path gml = Files.writeString(dir.resolve("twin.gml"), "# a comment\ngraph [ directed 1 Creator \"test\"\n"
                + " node [ id 7 label \"A\" graphics [ x 15 y 25 w 30 h 30 type \"rectangle\" ] ]\n"
                + " node [ id 9 label \"B\" graphics [ x 100.5 y 40 w 60 h 20 fill \"#FF0000\" ] ]\n"
                + " edge [ source 7 target 9 label \"e\" graphics [ Line [ point [ x 50 y 80 ] ] ] ] ]\n");
        Path xgml = Files.writeString(dir.resolve("twin.xgml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<section name=\"xgml\"><attribute key=\"Creator\" type=\"String\">test</attribute><section name=\"graph\">\n"
                + "<attribute key=\"directed\" type=\"int\">1</attribute>\n"
                + "<section name=\"node\"><attribute key=\"id\" type=\"int\">7</attribute><attribute key=\"label\" type=\"String\">A</attribute>"
                + "<section name=\"graphics\"><attribute key=\"x\" type=\"double\">15</attribute><attribute key=\"y\" type=\"double\">25</attribute>"
                + "<attribute key=\"w\" type=\"double\">30</attribute><attribute key=\"h\" type=\"double\">30</attribute></section></section>\n"
                + "<section name=\"node\"><attribute key=\"id\" type=\"int\">9</attribute><attribute key=\"label\" type=\"String\">B</attribute>"
                + "<section name=\"graphics\"><attribute key=\"x\" type=\"double\">100.5</attribute><attribute key=\"y\" type=\"double\">40</attribute>"
                + "<attribute key=\"w\" type=\"double\">60</attribute><attribute key=\"h\" type=\"double\">20</attribute>"
                + "<attribute key=\"fill\" type=\"String\">#FF0000</attribute></section></section>\n"
                + "<section name=\"edge\"><attribute key=\"source\" type=\"int\">7</attribute><attribute key=\"target\" type=\"int\">9</attribute>"
                + "<attribute key=\"label\" type=\"String\">e</attribute><section name=\"graphics\"><section name=\"Line\">"
                + "<section name=\"point\"><attribute key=\"x\" type=\"double\">50</attribute><attribute key=\"y\" type=\"double\">80</attribute>"
                + "</section></section></section></section></section></section>\n");
        DocumentHandle fromGml = run(new GmlInput(), gml, new DocumentHandle());
        // GML x and y give the node centre, and the document keeps the top-left corner: A at 15,
        // 25 with size 30 becomes 0, 10, and B at 100.5, 40 with size 60 by 20 becomes 70.5, 30.
        // The edge to ids 7 and 9 lists as indexes 0 and 1. %n is replaced so the expected text
        // holds on any platform.
        assertEquals("node A 0.0 10.0 30.0 30.0 null\nnode B 70.5 30.0 60.0 20.0 java.awt.Color[r=255,g=0,b=0]\n"
                + "edge 0 1 e [Point2D.Double[50.0, 80.0]]\n", describe(fromGml).replace(System.lineSeparator(), "\n"));
        // The XGML sections and typed attributes must give the very same graph as the GML text.
        assertEquals(describe(fromGml), describe(run(new XgmlImporter(), xgml, new DocumentHandle())));
    }

    @Test
    void syntaxErrorsAreReportedAndAddNothing() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Errors are only printed, so System.err is redirected to capture them; auto-flush makes
        // the text visible before it is checked.
        System.setErr(new PrintStream(captured, true));
        try {
            // Target 3 matches no node. Although nodes 1 and 2 were valid, the failed read must
            // leave the document with no nodes.
            DocumentHandle document = run(new GmlInput(), Files.writeString(dir.resolve("edge.gml"),
                    "graph [ node [ id 1 ] node [ id 2 ] edge [ source 1 target 3 ] ]"), new DocumentHandle());
            assertEquals(0, document.nodeCount());
            assertTrue(captured.toString().contains("Error: java.io.IOException: Edge target is an unknown node id: 3"), captured.toString());

            // A missing closing bracket is reported the same way, and the document that was
            // already empty gains nothing.
            run(new GmlInput(), Files.writeString(dir.resolve("open.gml"), "graph [ node [ id 1 ]"), document);
            assertTrue(captured.toString().contains("Missing ']'"), captured.toString());
            assertEquals(0, document.nodeCount());
        } finally {
            // Restored in finally so a failed assertion cannot leave later tests writing into the
            // buffer.
            System.setErr(err);
        }
    }
}
