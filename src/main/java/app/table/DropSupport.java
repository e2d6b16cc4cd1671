package app.table;

import app.graph.Node;
import app.util.ErrorReporter;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * Drops onto a canvas: a list of files opens the first one as a graph file; plain text adds a
 * node per non-empty line, labelled with it, the first at the drop point and the next ones below.
 */
class DropSupport implements DropTargetListener {
    private final Canvas canvas;
    private final Consumer<File> opener;
    private final DropHandler[] handlers;
    /**
     * Where the data is dropped, in view coordinates.
     */
    Point location = new Point();

    /**
     * Drops on the canvas; the opener opens a dropped file.
     */
    DropSupport(Canvas canvas, Consumer<File> opener) {
        this.canvas = canvas;
        this.opener = opener;
        handlers = new DropHandler[] {new LinkDropHandler(this, null), new ImportDropHandler(this, null)};
    }

    static DataFlavor nodeFlavor() {
        return DataFlavor.stringFlavor;
    }

    static DataFlavor linkFlavor() {
        return DataFlavor.javaFileListFlavor;
    }

    static boolean canAccept(DropTargetDragEvent e, DataFlavor flavor) {
        return e.isDataFlavorSupported(flavor);
    }

    static boolean canAccept(DropTargetDropEvent e, DataFlavor flavor) {
        return e.isDataFlavorSupported(flavor);
    }

    /**
     * Adds the nodes of the text at the drop point; the new nodes, or null for none.
     */
    Object toNodes(Transferable t) {
        String text = (String) read(t, nodeFlavor());
        Rectangle2D at = canvas.toWorld(new Rectangle2D.Double(location.x, location.y, 0, 0));
        if (text == null || at == null) {
            return null;
        }
        DocumentHandle graph = canvas.getGraph();
        List<Node> nodes = new ArrayList<>();
        for (String line : text.split("\\R")) {
            if (!line.isBlank()) {
                Node node = graph.createNode();
                graph.setCenter(node, at.getX(), at.getY() + nodes.size() * (DocumentHandle.DEFAULT_SIZE + 10));
                graph.setLabel(node, line.trim());
                nodes.add(node);
            }
        }
        return nodes.isEmpty() ? null : nodes;
    }

    /**
     * Opens the first dropped file once the drop is done; the files, or null for none.
     */
    Object toLinks(Transferable t) {
        List<?> files = (List<?>) read(t, linkFlavor());
        if (files == null || files.isEmpty()) {
            return null;
        }
        File file = (File) files.get(0);
        SwingUtilities.invokeLater(() -> opener.accept(file));
        return files;
    }

    private static Object read(Transferable t, DataFlavor flavor) {
        try {
            return t.getTransferData(flavor);
        } catch (UnsupportedFlavorException | IOException e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    public void dragEnter(DropTargetDragEvent e) {
        dragOver(e);
    }

    public void dragOver(DropTargetDragEvent e) {
        for (DropHandler handler : handlers) {
            if (handler.answerDrag(e)) {
                return;
            }
        }
        e.rejectDrag();
    }

    public void dropActionChanged(DropTargetDragEvent e) {
        dragOver(e);
    }

    public void dragExit(DropTargetEvent e) {
    }

    public void drop(DropTargetDropEvent e) {
        location = e.getLocation();
        for (DropHandler handler : handlers) {
            if (handler.drop(e)) {
                return;
            }
        }
        e.rejectDrop();
    }
}
