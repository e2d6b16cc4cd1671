package app.graphml.io;

import a.h.b.input.ReadContext;
import a.h.b.input.ReadException;
import a.h.b.output.WriteContext;
import a.h.b.output.XmlWriter;
import a.table.hierarchy.HierarchyManager;
import app.graph.Node;
import app.layout2.GroupNode;
import app.table.GraphContext;

/**
 * The "GroupNode" element: the box of a group node, with closed="true" for a folder. It is read into
 * a group node realizer, whose first label takes the text of the first label read.
 */
class GroupNodeSerializer extends ParserState {
    public String getTypeName() {
        return "GroupNode";
    }

    public void writeConfiguration(GraphContext realizer, XmlWriter writer, WriteContext context) {
        Node node = (Node) context.getCurrentItem();
        writer.attribute("closed", HierarchyManager.forGraph(context.getGraph()).isFolderNode(node));
    }

    public GraphContext createRealizer() {
        return new GroupNode();
    }

    public void readRealizer(GraphContext realizer, org.w3c.dom.Node xmlNode, ReadContext ctx) throws ReadException {
        GraphContext read = new GraphContext();
        super.readRealizer(read, xmlNode, ctx);
        realizer.setFrame(read.getX(), read.getY(), read.getWidth(), read.getHeight());
        realizer.setFill(read.getFill());
        realizer.setBorderColor(read.getBorderColor());
        if (!read.getLabels().isEmpty()) {
            realizer.firstLabel().setText(read.getLabels().get(0).getText());
        }
        // a folder keeps the size it was read with; the icon shows the state
        GroupNode group = (GroupNode) realizer;
        boolean folder = Boolean.parseBoolean(((org.w3c.dom.Element) xmlNode).getAttribute("closed"));
        if (folder) {
            group.setExpandedWidth(read.getWidth());
            group.setExpandedHeight(read.getHeight());
        }
        group.setCollapsed(folder);
    }
}
