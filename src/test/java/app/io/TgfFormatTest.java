/*
 * Reads and writes TGF, where node lines give an id and a label, a line "#" ends the nodes, and
 * edge lines give source, target and an optional label. The tests cover the two ignore-label
 * options on import and export. They also check that a broken file is reported on System.err,
 * keeping what was read before the error.
 */
package app.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.Node;
import app.table.DocumentHandle;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TgfFormatTest {
    @TempDir
    Path dir;

    /**
     * Both ignore flags are set every time, so no setting carries over from one call to the next.
     */
    private DocumentHandle read(Path file, boolean ignoreNodeLabels, boolean ignoreEdgeLabels) throws Exception {
        TgfImporter importer = new TgfImporter();
        importer.getAttributes().set(TgfImporter.IGNORE_NODE_LABELS_KEY, ignoreNodeLabels);
        importer.getAttributes().set(TgfImporter.IGNORE_EDGE_LABELS_KEY, ignoreEdgeLabels);
        return GmlFormatTest.run(importer, file, new DocumentHandle());
    }

    @Test
    void readsAndWritesNodesEdgesAndLabels() throws Exception {
        Path in = Files.writeString(dir.resolve("in.tgf"), "1 First\n2 Second\n3 Third\n#\n1 2 a to b\n2 3\n");
        DocumentHandle document = read(in, false, false);
        assertEquals(3, document.nodeCount());
        List<Edge> edges = document.edgeList();
        assertEquals("Second", document.getLabel(edges.get(0).target()));
        assertEquals("a to b", document.getLabel(edges.get(0)));
        // An edge line with only two ids gives an edge with no label, not an empty one.
        assertNull(document.getLabel(edges.get(1)));

        Path out = dir.resolve("out.tgf");
        TgfExporter exporter = new TgfExporter();
        exporter.setUrl(out.toUri().toURL());
        exporter.start(document, null);
        // Exporting the read document must reproduce the input text exactly, order and labels
        // included.
        assertEquals(Files.readString(in), Files.readString(out));
        // The document must read as unmodified after the export.
        assertTrue(!document.isModified());

        exporter.getAttributes().set(TgfExporter.IGNORE_EDGE_LABELS_KEY, true);
        exporter.start(document, null);
        // Ignoring edge labels on export drops them from the edge lines but keeps every node
        // label.
        assertEquals("1 First\n2 Second\n3 Third\n#\n1 2\n2 3\n", Files.readString(out));
    }

    @Test
    void ignoreOptionsDropLabelsOnRead() throws Exception {
        Path in = Files.writeString(dir.resolve("in.tgf"), "1 First\n2 Second\n#\n1 2 edge\n");
        // Ignoring node labels leaves every node unlabelled but still reads the edge label "edge";
        // the second read swaps the two.
        DocumentHandle document = read(in, true, false);
        for (Node node : document.nodeList()) {
            assertNull(document.getLabel(node));
        }
        assertEquals("edge", document.getLabel(document.edgeList().get(0)));
        document = read(in, false, true);
        assertEquals("First", document.getLabel(document.nodeList().get(0)));
        assertNull(document.getLabel(document.edgeList().get(0)));
    }

    @Test
    void malformedFileIsReportedAndKeepsWhatWasRead() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        try {
            // The edge to unknown id 7 is reported. Unlike the GML reader, which keeps nothing,
            // both nodes and the valid edge before it stay in the document.
            DocumentHandle document = read(Files.writeString(dir.resolve("bad.tgf"), "1 A\n2 B\n#\n1 2\n1 7\n"), false, false);
            assertEquals(2, document.nodeCount());
            assertEquals(1, document.edgeCount());
            assertTrue(captured.toString().contains("unknown node id"), captured.toString());

            // A file without the "#" separator is reported as missing it, not read as nodes only.
            read(Files.writeString(dir.resolve("nohash.tgf"), "1 A\n2 B\n"), false, false);
            assertTrue(captured.toString().contains("No \"#\" line"), captured.toString());
        } finally {
            System.setErr(err);
        }
    }
}
