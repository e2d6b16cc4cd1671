/*
 * Round-trips groups, folders, zipped output and table nodes through the GraphML writer and
 * reader. It also reads hand-written GraphML with realizers the reader does not know. Comparisons
 * reuse GmlFormatTest.describe, extended with each node's parent index, and GmlFormatTest.run to
 * drive each format against a file.
 */
package app.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import a.f.a.C;
import a.f.a.Column;
import a.h.b.input.ReadContext;
import a.h.b.output.XmlWriter;
import a.table.hierarchy.HierarchyManager;
import app.graph.Edge;
import app.graph.Node;
import app.graphml.io.TableNodeSerializer;
import app.layout2.BoxNode;
import app.table.ConfigurationRegistry;
import app.table.DocumentHandle;
import app.table.GraphNode;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

class GraphMLFormatTest {
    @TempDir
    Path dir;

    /**
     * A group holding two of three nodes, and two edges, one with a label and a bend.
     */
    static DocumentHandle sample() {
        // The group is created first, so it is node 0 in nodeList and the group check after the
        // round trip can look there.
        DocumentHandle document = new DocumentHandle();
        HierarchyManager hierarchy = document.getHierarchy();
        Node group = hierarchy.createGroupNode(document);
        Node a = document.createNode();
        Node b = document.createNode();
        Node c = document.createNode();
        hierarchy.setParentNode(a, group);
        hierarchy.setParentNode(b, group);
        document.setLabel(group, "group");
        document.setLocation(group, 0, -20);
        document.setSize(group, 300, 120);
        // An ampersand and angle brackets in a label check XML escaping on write and unescaping on
        // read.
        document.setLabel(a, "A & <a>");
        document.setLabel(b, "B");
        document.setLocation(a, 10, 20);
        document.setLocation(b, 200.5, 40);
        document.setSize(b, 60, 25);
        document.setLocation(c, -50, 150);
        document.setFill(c, new Color(0x12AB34));
        Edge ab = document.createEdge(a, b);
        document.setLabel(ab, "a to b");
        document.setBends(ab, List.of(new Point2D.Double(100, 0)));
        document.createEdge(b, c);
        return document;
    }

    /**
     * The nodes and edges as GmlFormatTest describes them, and each node's parent index.
     */
    static String describe(DocumentHandle document) {
        StringBuilder text = new StringBuilder(GmlFormatTest.describe(document));
        for (Node node : document.nodeList()) {
            // Appends the index of each node's parent. The expected text of the hand-written file
            // shows top-level nodes as -1.
            text.append(document.nodeList().indexOf(document.getHierarchy().getParentNode(node))).append(' ');
        }
        return text.toString();
    }

    @Test
    void graphmlWriteThenReadKeepsTheGraphAndItsGroups() throws Exception {
        DocumentHandle document = sample();
        Path file = dir.resolve("out.graphml");
        GmlFormatTest.run(new GraphMLOutput(), file, document);
        DocumentHandle read = GmlFormatTest.run(new GraphMLInput(), file, new DocumentHandle());
        assertEquals(describe(document), describe(read));
        // describe cannot tell a group from a plain node, so group status is checked on node 0
        // directly.
        assertTrue(read.getHierarchy().isGroupNode(read.nodeList().get(0)));
    }

    @Test
    void aClosedFolderReopensAtTheSizeItWasSavedWith() throws Exception {
        DocumentHandle document = new DocumentHandle();
        HierarchyManager hierarchy = document.getHierarchy();
        // The nodes come in the order Outer, A, Inner, B, C, which is what the label list below
        // assumes. Inner is a folder inside Outer, holding B and C.
        Node outer = hierarchy.createGroupNode(document);
        hierarchy.setParentNode(document.createNode(), outer);
        Node inner = hierarchy.createChildFolderNode(outer);
        hierarchy.setParentNode(document.createNode(), inner);
        hierarchy.setParentNode(document.createNode(), inner);
        List<Node> nodes = document.nodeList();
        for (int i = 0; i < 5; i++) {
            document.setLabel(nodes.get(i), List.of("Outer", "A", "Inner", "B", "C").get(i));
        }
        document.setLocation(nodes.get(3), 100, 60);
        document.setLocation(nodes.get(4), 160, 120);
        // Inner gets an explicit size of 100 by 80, which the read must restore as saved instead
        // of fitting it to B and C.
        document.setLocation(inner, 90, 30);
        document.setSize(inner, 100, 80);
        document.setLocation(outer, -15, -38);
        document.setSize(outer, 220, 163);
        Path file = dir.resolve("folded.graphml");
        GmlFormatTest.run(new GraphMLOutput(), file, document);
        DocumentHandle read = GmlFormatTest.run(new GraphMLInput(), file, new DocumentHandle());
        assertEquals(describe(document), describe(read));
        // Index 2 is Inner, which must come back as a folder, not as a group.
        assertTrue(read.getHierarchy().isFolderNode(read.nodeList().get(2)));
    }

    @Test
    void zippedGraphmlHoldsTheSameGraph() throws Exception {
        DocumentHandle document = sample();
        Path file = dir.resolve("out.graphmlz");
        GmlFormatTest.run(new ZipGraphMLExporter(), file, document);
        byte[] bytes = Files.readAllBytes(file);
        // Zip files start with the local header signature "PK", so the first two bytes show the
        // output really is zipped.
        assertEquals("PK", new String(bytes, 0, 2));
        assertEquals(describe(document), describe(GmlFormatTest.run(new ZipGraphMLImporter(), file, new DocumentHandle())));
    }

    @Test
    void unknownRealizersReadAsBoxesAndNestedGraphsAsGroupsAroundTheirChildren() throws Exception {
        // Outer has no graphics, only a nested graph. Inner names an unregistered configuration,
        // and other uses an element the reader does not know and gives no size.
        Path file = Files.writeString(dir.resolve("hand.graphml"), "<graphml xmlns='http://graphml.graphdrawing.org/xmlns'"
                + " xmlns:y='http://www.yworks.com/xml/graphml'>\n"
                + "<key id='g' for='node' yfiles.type='nodegraphics'/><key id='l' for='node' attr.name='label' attr.type='string'/>\n"
                + "<graph edgedefault='directed'><node id='outer'><data key='l'>Outer</data><graph>\n"
                + " <node id='inner'><data key='g'><y:GenericNode configuration='no.such.Style'>"
                + "<y:Geometry x='100' y='50' width='40' height='20'/><y:NodeLabel>Inner</y:NodeLabel></y:GenericNode></data></node>\n"
                + " <node id='other'><data key='g'><y:SomeFutureNode><y:Geometry x='200' y='50'/></y:SomeFutureNode></data></node>\n"
                + "</graph></node><edge source='inner' target='other'/></graph></graphml>");
        DocumentHandle read = GmlFormatTest.run(new GraphMLInput(), file, new DocumentHandle());
        // Other takes the default size of 30 by 30. The children span x 100 to 230 and y 50 to 80,
        // and Outer is fitted around them as 90, 20, 150, 70: 10 wider on the left, right and
        // bottom and 30 taller on top. The parent indexes -1 0 0 show both children ended up
        // inside Outer.
        assertEquals("node Outer 90.0 20.0 150.0 70.0 null\nnode Inner 100.0 50.0 40.0 20.0 null\n"
                + "node null 200.0 50.0 30.0 30.0 null\nedge 1 2 null []\n-1 0 0 ", describe(read).replace(System.lineSeparator(), "\n"));
    }

    @Test
    void genericNodeOfARegisteredConfigurationIsABoxAroundItsChildren() throws Exception {
        // Registering the configuration name "box" lets the GenericNode below be read as a BoxNode
        // rather than as a plain box.
        ConfigurationRegistry.getRealizerConfigRegistry().addConfiguration("box", BoxNode.buildServiceMap());
        Path file = Files.writeString(dir.resolve("box.graphml"), "<graphml xmlns='http://graphml.graphdrawing.org/xmlns'"
                + " xmlns:y='http://www.yworks.com/xml/graphml'><key id='g' for='node' yfiles.type='nodegraphics'/>\n"
                + "<graph edgedefault='directed'><node id='box'><data key='g'><y:GenericNode configuration='box'>"
                + "<y:NodeLabel>Box</y:NodeLabel></y:GenericNode></data><graph>\n <node id='a'><data key='g'><y:ShapeNode>"
                + "<y:Geometry x='100' y='50' width='40' height='20'/></y:ShapeNode></data></node>\n</graph></node></graph></graphml>");
        DocumentHandle read = GmlFormatTest.run(new GraphMLInput(), file, new DocumentHandle());
        Node box = read.nodeList().get(0);
        Node a = read.nodeList().get(1);
        assertTrue(read.contextFor(box) instanceof BoxNode);
        read.setLocation(a, 300, 200);
        // After a child moves to 300, 200, the box must have grown to enclose the child's 40 by 20
        // bounds, so its bounds follow its children.
        assertTrue(new Rectangle2D.Double(read.getX(box), read.getY(box), read.getWidth(box), read.getHeight(box))
                .contains(new Rectangle2D.Double(300, 200, 40, 20)));
    }

    @Test
    void tableColumnsAndRowsKeepTheirIdsThroughARoundTrip() throws Exception {
        DocumentHandle document = new DocumentHandle();
        C table = new C();
        Column first = table.getLayout().addColumn();
        Column second = table.getLayout().addColumn();
        second.setWidth(150);
        // The second column gets two child columns, the first with a minimum width, so nested
        // columns and their settings are written too.
        second.addColumn().setMinimumWidth(40);
        second.addColumn();
        table.getLayout().addRow().setHeight(70);
        table.getLayout().addRow();
        GraphNode label = new GraphNode("in second");
        // The label is tied to the second column, so the read must resolve this reference to the
        // matching read column.
        label.setModelParameter(second);
        table.addLabel(label);
        document.setNodeRealizer(document.createNode(), table);
        Path file = dir.resolve("table.graphml");
        GmlFormatTest.run(new GraphMLOutput(), file, document);
        String written = Files.readString(file);
        // The ids the writer gives to columns and rows must appear in the file; the comparison
        // after a second write shows they survive the read.
        assertTrue(written.contains("id=\"column_3\"") && written.contains("id=\"row_1\""), written);

        DocumentHandle read = GmlFormatTest.run(new GraphMLInput(), file, new DocumentHandle());
        C readTable = (C) read.contextFor(read.nodeList().get(0));
        Column readSecond = (Column) readTable.getLayout().getColumns().get(1);
        assertEquals(150, readSecond.getWidth());
        assertEquals(40, ((Column) readSecond.getChildColumns().get(0)).getMinimumWidth());
        // The read label points at the same object as the read second column, not merely at an
        // equal one.
        assertEquals(readSecond, readTable.getLabels().get(0).getModelParameter());
        Path again = dir.resolve("again.graphml");
        GmlFormatTest.run(new GraphMLOutput(), again, read);
        // Writing the read document again must give exactly the same text, ids included.
        assertEquals(written, Files.readString(again));
    }

    @Test
    void aTableChildThatCannotBeReadIsSkippedUnlessTheReadIsStrict() throws Exception {
        DocumentHandle document = new DocumentHandle();
        C table = new C();
        GraphNode inner = new GraphNode("inner");
        // The child "inner" holds a table of its own, so its content is written as a nested
        // TableNode that can be broken on its own.
        inner.setGraphContext(new C());
        table.addNode(inner);
        table.addNode(new GraphNode("plain"));
        document.setNodeRealizer(document.createNode(), table);
        Path file = dir.resolve("table.graphml");
        GmlFormatTest.run(new GraphMLOutput(), file, document);
        // Only the first defaultColumnWidth of 80.0 is made unparsable; the lenient read below
        // still has to succeed.
        Files.writeString(file, Files.readString(file).replaceFirst("defaultColumnWidth=\"80.0\"", "defaultColumnWidth=\"wide\""));

        DocumentHandle read = GmlFormatTest.run(new GraphMLInput(), file, new DocumentHandle());
        C readTable = (C) read.contextFor(read.nodeList().get(0));
        // The unreadable child is dropped and the plain one kept.
        assertEquals(List.of("plain"), readTable.getNodes().stream().map(GraphNode::getText).toList());

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element tableNode = (Element) factory.newDocumentBuilder().parse(file.toFile())
                .getElementsByTagNameNS(XmlWriter.Y_NS, "TableNode").item(0);
        // The same first TableNode element, read by a serializer built with true, must fail on
        // "wide" with NumberFormatException instead of skipping the child.
        assertThrows(NumberFormatException.class, () -> new TableNodeSerializer(true)
                .readGraph(new C(), tableNode, new ReadContext(new DocumentHandle(), List.of())));
    }
}
