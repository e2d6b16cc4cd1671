/*
 * Reads and writes the Trivial Graph Format. Reading maps each id text to the node it creates, so
 * edge lines can find their end nodes. Lines are split on whitespace with a limit, so labels keep
 * their inner spaces. Writing numbers the nodes 1, 2, 3 in nodeList order and writes edges with
 * those numbers. Either label flag drops those labels in both directions.
 */
package app.view;

import app.graph.Edge;
import app.graph.Node;
import app.table.DocumentHandle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Trivial Graph Format: lines "id label", a line "#", then lines "sourceId targetId label".
 */
public class TgfGraphView extends GraphView {
    private boolean ignoreNodeLabels;
    private boolean ignoreEdgeLabels;

    public void setIgnoreNodeLabels(boolean ignoreNodeLabels) {
        this.ignoreNodeLabels = ignoreNodeLabels;
    }

    public void setIgnoreEdgeLabels(boolean ignoreEdgeLabels) {
        this.ignoreEdgeLabels = ignoreEdgeLabels;
    }

    /**
     * A malformed line ends the read with an IOException; what was read before it stays.
     */
    public void read(DocumentHandle document, URL url) throws IOException {
        Map<String, Node> nodes = new HashMap<>();
        boolean edgePart = false;
        // Blank lines are counted too, so the number in an error message matches the line in the
        // file.
        int lineNumber = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                lineNumber++;
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                if (line.equals("#")) {
                    edgePart = true;
                    continue;
                }
                // The limit keeps labels whole: the node line "3 my node" gives id "3" and label
                // "my node", and the edge line "1 2 a b" gives label "a b".
                String[] parts = line.split("\\s+", edgePart ? 3 : 2);
                if (!edgePart) {
                    Node node = document.createNode();
                    // If an id appears twice, the later node replaces the earlier one in the map,
                    // so edges reach only the later node. The earlier node stays in the document.
                    nodes.put(parts[0], node);
                    if (parts.length > 1 && !ignoreNodeLabels) {
                        document.setLabel(node, parts[1]);
                    }
                    continue;
                }
                Node source = nodes.get(parts[0]);
                // An edge line with only one id, such as "1", has no target and ends the read
                // here.
                Node target = parts.length > 1 ? nodes.get(parts[1]) : null;
                if (source == null || target == null) {
                    throw new IOException("Line " + lineNumber + ": unknown node id in \"" + line + "\"");
                }
                Edge edge = document.createEdge(source, target);
                if (parts.length > 2 && !ignoreEdgeLabels) {
                    document.setLabel(edge, parts[2]);
                }
            }
        }
        // This check runs only after the loop, so a file with no "#" line still adds all of its
        // nodes before failing. An empty file also fails here.
        if (!edgePart) {
            throw new IOException("No \"#\" line between the nodes and the edges");
        }
    }

    public void write(DocumentHandle document, String path) throws IOException {
        Map<Node, Integer> ids = new HashMap<>();
        try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(Paths.get(path), StandardCharsets.UTF_8))) {
            for (Node node : document.nodeList()) {
                // Each node is put once, so ids.size() + 1 gives 1 for the first node, 2 for the
                // second and so on.
                ids.put(node, ids.size() + 1);
                out.println(ids.get(node) + label(document.getLabel(node), ignoreNodeLabels));
            }
            out.println("#");
            for (Edge edge : document.edgeList()) {
                out.println(ids.get(edge.source()) + " " + ids.get(edge.target()) + label(document.getLabel(edge), ignoreEdgeLabels));
            }
        }
    }

    private static String label(String text, boolean ignore) {
        // The leading space separates the label from the ids, so a node labelled "a" is written as
        // "1 a" and an unlabelled node as "1".
        return text == null || ignore ? "" : " " + text;
    }
}
