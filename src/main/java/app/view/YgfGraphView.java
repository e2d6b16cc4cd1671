package app.view;

import app.graph.Edge;
import app.graph.Node;
import app.table.DocumentHandle;
import app.table.GraphContext;
import a.table.hierarchy.HierarchyManager;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The program's own binary format, written with Java object streams: a header, the nodes with
 * their bounds, label, fill and box type, then the edges by node index with their label and bends,
 * then (from version 2) each node's parent index (-1 for none) and kind (0 node, 1 group, 2 folder)
 * and the edges' routing profile as a serialized ProfileName. Apart from that name, the program's
 * own fields are primitive data, so reading deserialises no other objects.
 * A node's box type is the class name of its node box, empty for the plain box; a box type that
 * has a writeState(ObjectOutputStream) / readState(ObjectInputStream) pair writes its state into
 * the same stream right after its name, so a new box type needs no new format version.
 */
public class YgfGraphView extends GraphView {
    private static final String MAGIC = "YGF";
    private static final byte VERSION = 2;
    private static final String PLAIN_BOX = "";
    private static final String PROFILE_NAME = "app.table.ProfileName";

    public void read(DocumentHandle document, URL url) throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(url.openStream()))) {
            in.setObjectInputFilter(info -> info.serialClass() == null || PROFILE_NAME.equals(info.serialClass().getName())
                    ? ObjectInputFilter.Status.UNDECIDED : ObjectInputFilter.Status.REJECTED);
            byte version = MAGIC.equals(in.readUTF()) ? in.readByte() : -1;
            if (version != 1 && version != VERSION) {
                throw new IOException("Not a YGF file of version 1 or " + VERSION);
            }
            List<Node> nodes = new ArrayList<>();
            for (int i = in.readInt(); i > 0; i--) {
                Node node = document.createNode();
                nodes.add(node);
                document.setLocation(node, in.readDouble(), in.readDouble());
                document.setSize(node, in.readDouble(), in.readDouble());
                document.setLabel(node, readText(in));
                if (in.readBoolean()) {
                    document.setFill(node, new Color(in.readInt(), true));
                }
                String boxType = in.readUTF();
                if (!boxType.equals(PLAIN_BOX)) {
                    document.setNodeRealizer(node, readBox(boxType, in));
                }
            }
            for (int i = in.readInt(); i > 0; i--) {
                Edge edge = document.createEdge(nodes.get(in.readInt()), nodes.get(in.readInt()));
                document.setLabel(edge, readText(in));
                List<Point2D> bends = new ArrayList<>();
                for (int j = in.readInt(); j > 0; j--) {
                    bends.add(new Point2D.Double(in.readDouble(), in.readDouble()));
                }
                document.setBends(edge, bends);
            }
            for (int i = 0; version >= 2 && i < nodes.size(); i++) {
                int parent = in.readInt();
                document.getHierarchy().setParentNode(nodes.get(i), parent < 0 ? null : nodes.get(parent));
                int kind = in.readByte();
                if (kind != 0) {
                    document.getHierarchy().setFolder(nodes.get(i), kind == 2);
                }
            }
            if (version >= 2) {
                document.getEdgeDrawing().setProfileReference(in.readObject());
            }
        } catch (IndexOutOfBoundsException | ClassNotFoundException e) {
            throw new IOException("Broken YGF file: " + e, e);
        }
    }

    public void write(DocumentHandle document, String path) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(Files.newOutputStream(Paths.get(path))))) {
            out.writeUTF(MAGIC);
            out.writeByte(VERSION);
            Map<Node, Integer> index = new HashMap<>();
            out.writeInt(document.nodeCount());
            for (Node node : document.nodeList()) {
                index.put(node, index.size());
                out.writeDouble(document.getX(node));
                out.writeDouble(document.getY(node));
                out.writeDouble(document.getWidth(node));
                out.writeDouble(document.getHeight(node));
                writeText(out, document.getLabel(node));
                Color fill = document.getFill(node);
                out.writeBoolean(fill != null);
                if (fill != null) {
                    out.writeInt(fill.getRGB());
                }
                GraphContext box = document.contextFor(node);
                if (box.getClass() == GraphContext.class) {
                    out.writeUTF(PLAIN_BOX);
                } else {
                    out.writeUTF(box.getClass().getName());
                    box.writeState(out);
                }
            }
            out.writeInt(document.edgeCount());
            for (Edge edge : document.edgeList()) {
                out.writeInt(index.get(edge.source()));
                out.writeInt(index.get(edge.target()));
                writeText(out, document.getLabel(edge));
                List<Point2D.Double> bends = document.getBends(edge);
                out.writeInt(bends.size());
                for (Point2D.Double p : bends) {
                    out.writeDouble(p.x);
                    out.writeDouble(p.y);
                }
            }
            HierarchyManager hierarchy = document.getHierarchy();
            for (Node node : document.nodeList()) {
                Node parent = hierarchy.getParentNode(node);
                out.writeInt(parent == null ? -1 : index.get(parent));
                out.writeByte(hierarchy.isFolderNode(node) ? 2 : hierarchy.isGroupNode(node) ? 1 : 0);
            }
            out.writeObject(document.getEdgeDrawing().getProfileReference());
        }
    }

    /**
     * A node box of the named type, a node realizer class, read by its readState.
     */
    private static GraphContext readBox(String boxType, ObjectInputStream in) throws IOException {
        try {
            Class<?> type = Class.forName(boxType);
            if (!GraphContext.class.isAssignableFrom(type)) {
                throw new IOException("Unknown node box type: " + boxType);
            }
            GraphContext box = (GraphContext) type.getConstructor().newInstance();
            box.readState(in);
            return box;
        } catch (ReflectiveOperationException e) {
            throw new IOException("Unknown node box type: " + boxType, e);
        }
    }

    /**
     * A label as its UTF-8 byte count and bytes; -1 for none.
     */
    private static void writeText(ObjectOutputStream out, String text) throws IOException {
        if (text == null) {
            out.writeInt(-1);
            return;
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static String readText(ObjectInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
