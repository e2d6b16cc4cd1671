/*
 * Checks that the YGF exporter and importer round-trip a document through a file in a JUnit
 * temporary directory, using the sample, run and describe helpers of the GML and GraphML format
 * tests. One case compares the described documents and the bytes of two successive writes; the
 * other marks the first node as a collapsed folder before writing and checks that both flags come
 * back.
 */
package app.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Node;
import app.layout2.GroupNode;
import app.table.DocumentHandle;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class YgfFormatTest {
    @TempDir
    Path dir;

    @Test
    void writeThenReadIsTheIdentity() throws Exception {
        DocumentHandle document = GmlFormatTest.sample();
        Path file = dir.resolve("out.ygf");
        GmlFormatTest.run(new YgfExporter(), file, document);
        DocumentHandle read = GmlFormatTest.run(new YgfImporter(), file, new DocumentHandle());
        assertEquals(GmlFormatTest.describe(document), GmlFormatTest.describe(read));

        // A second write from the re-read document must match the first byte for byte, which the
        // describe comparison alone does not require.
        Path again = dir.resolve("again.ygf");
        GmlFormatTest.run(new YgfExporter(), again, read);
        assertArrayEquals(Files.readAllBytes(file), Files.readAllBytes(again));
    }

    @Test
    void groupsAndFoldersKeepTheirChildrenAndState() throws Exception {
        DocumentHandle document = GraphMLFormatTest.sample();
        Node group = document.nodeList().get(0);
        // The cast on the next line assumes that the first node's context is a GroupNode.
        document.getHierarchy().setFolder(group, true);
        ((GroupNode) document.contextFor(group)).setCollapsed(true);
        Path file = dir.resolve("groups.ygf");
        GmlFormatTest.run(new YgfExporter(), file, document);
        DocumentHandle read = GmlFormatTest.run(new YgfImporter(), file, new DocumentHandle());
        assertEquals(GraphMLFormatTest.describe(document), GraphMLFormatTest.describe(read));
        assertTrue(read.getHierarchy().isFolderNode(read.nodeList().get(0)));
        assertTrue(((GroupNode) read.contextFor(read.nodeList().get(0))).isCollapsed());
    }
}
