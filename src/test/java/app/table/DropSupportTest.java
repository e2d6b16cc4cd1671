/*
 * Tests the two drop handlers that work with DropSupport. A text drop creates one labelled node
 * for each non-blank line, placed from the drop point downward. A file-list drop hands the file to
 * the callback given to DropSupport, which here reads it as TGF into the canvas's document.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.Node;
import app.io.TgfImporter;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DropSupportTest {
    @Test
    void aTextDropAddsALabelledNodePerLineAtTheDropPoint() {
        DocumentHandle document = new DocumentHandle();
        Canvas canvas = new Canvas(document);
        canvas.setSize(400, 300);
        // The second constructor argument is the file callback. This test drops only text and
        // passes null for it.
        DropSupport support = new DropSupport(canvas, null);
        // The drop point is written straight into the field, in view coordinates.
        support.location = new Point(100, 50);

        // The text has an empty line and a padded line. The empty line makes no node, and " two "
        // is stored trimmed as "two".
        new ImportDropHandler(support, null).convertTransferable(new StringSelection("one\n\n two \n"));

        List<Node> nodes = document.nodeList();
        assertEquals(2, nodes.size());
        assertEquals("one", document.getLabel(nodes.get(0)));
        assertEquals("two", document.getLabel(nodes.get(1)));
        // The expected centre, (-100, -100), is the drop point (100, 50) less half of the 400 by
        // 300 view size, 200 and 150.
        assertEquals(-100, document.getCenterX(nodes.get(0)), 1e-9);
        assertEquals(-100, document.getCenterY(nodes.get(0)), 1e-9);
        // The second node's centre lies 40 below the first, at y = -60.
        assertEquals(-60, document.getCenterY(nodes.get(1)), 1e-9);
    }

    @Test
    void aFileDropOpensTheFile(@TempDir Path dir) throws Exception {
        // The TGF text lists nodes 1 and 2, then a # separator, then the edge 1 2. This is why two
        // nodes and one edge are expected.
        File file = Files.writeString(dir.resolve("g.tgf"), "1 a\n2 b\n#\n1 2\n").toFile();
        DocumentHandle document = new DocumentHandle();
        Canvas canvas = new Canvas(document);
        // The callback gives TgfImporter the file's URL and starts it on the canvas. The checked
        // exception from the URL conversion is wrapped in an IllegalStateException.
        DropSupport support = new DropSupport(canvas, f -> {
            TgfImporter tgf = new TgfImporter();
            try {
                tgf.setUrl(f.toURI().toURL());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            tgf.start(canvas);
        });
        // This Transferable offers only the Java file-list flavour and returns the one file for
        // any request.
        Transferable files = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DataFlavor.javaFileListFlavor};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return flavor.equals(DataFlavor.javaFileListFlavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return List.of(file);
            }
        };

        new LinkDropHandler(support, null).convertTransferable(files);
        // Waiting on an empty task on the event thread lets work queued there earlier finish
        // before the counts are read.
        SwingUtilities.invokeAndWait(() -> { });

        assertEquals(2, document.nodeCount());
        assertEquals(1, document.edgeCount());
    }
}
