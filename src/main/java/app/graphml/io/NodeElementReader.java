package app.graphml.io;

import a.h.b.b.ElementReader;
import a.h.b.b.GraphReader;
import a.h.b.b.CreationProperties;
import a.h.b.input.ReadContext;
import a.h.b.input.ReadException;
import a.h.b.input.XmlUtils;
import app.graph.Node;

import org.w3c.dom.Element;

/**
 * Reads the "node" elements it takes: creates the node through the element factory with the
 * creation properties its data gave, gives it its data, then reads its nested graph, if any, with
 * the node as the enclosing container.
 */
abstract class NodeElementReader implements ElementReader {
    NodeElementReader(GraphMLHandler handler) {
    }

    /**
     * Whether this reader takes the node element, whose nested graph is given (or null); it may set
     * creation properties.
     */
    abstract boolean takes(Element element, Element nested, CreationProperties properties);

    public boolean read(Element element, ReadContext ctx) throws ReadException {
        Element nested = null;
        for (Element child : XmlUtils.elements(element)) {
            if ("graph".equals(child.getLocalName())) {
                nested = child;
            }
        }
        CreationProperties properties = (CreationProperties) ctx.lookup(CreationProperties.class);
        if (!"node".equals(element.getLocalName()) || !takes(element, nested, properties)) {
            return false;
        }
        GraphReader reader = (GraphReader) ctx.lookup(GraphReader.class);
        Node node = reader.getElementFactory().createNode(ctx);
        reader.putNode(element.getAttribute("id"), node);
        reader.applyData(node, ctx);
        for (Element child : XmlUtils.elements(element)) {
            if ("port".equals(child.getLocalName())) {
                reader.getElementFactory().createPort(ctx, node);
            }
        }
        if (nested != null) {
            ctx.pushContainer(node);
            reader.readGraph(nested, ctx);
            ctx.popContainer();
            if (!ctx.getGraph().getHierarchy().isFolderNode(node)) {
                ((GroupServices) ctx.lookup(GroupServices.class)).fitGroup(ctx.getGraph(), node, properties.get(GroupRealizerInputHandler.REALIZER) != null);
            }
        }
        return true;
    }
}
