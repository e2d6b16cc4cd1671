/*
 * Builds the whole document in memory as DOM, then serializes it indented by two spaces. The key
 * declarations are added only after the body is written, because a key handler gets its id when an
 * item first writes data for it; they are inserted before the graph element. Nodes come from the
 * NodeHierarchy lookup, starting at the top level with writeNodes, and the edges follow all the
 * nodes. Element writers can reach writeNodes, writeData and idOf through the GraphWriter
 * registered in the context, and listeners see the finished root before serialization.
 */
package a.h.b.c;

import a.h.b.output.ObjectSerializer;
import a.h.b.output.WriteContext;
import a.h.b.output.WriteException;
import a.h.b.output.XmlAttribute;
import a.h.b.output.XmlWriter;
import app.graph.Edge;
import app.graph.Node;
import app.table.DocumentHandle;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes one document as GraphML: the graphml root, the declarations of the keys in use, and the
 * graph with its nodes (a group's children in a graph nested in its node) and then its edges. Each
 * node or edge goes through the first element writer that takes it; its data through the key
 * handlers.
 */
public class GraphWriter {
    private final DocumentHandle graph;
    private final List<OutputHandler> outputHandlers;
    private final Map<Class, Object> lookups = new HashMap<>();
    private final List<ElementWriter> elementWriters = new ArrayList<>();
    private final List<ObjectSerializer> keyHandlers = new ArrayList<>();
    /**
     * Handlers that wrote at least one value, with their ids; LinkedHashMap keeps first-use order
     * for the declarations.
     */
    private final Map<ObjectSerializer, String> usedKeys = new LinkedHashMap<>();
    private final Map<String, Object> properties = new HashMap<>();
    private final List<DocumentListener> listeners = new ArrayList<>();
    /**
     * Ids already given out, so an item asked for again keeps the same id.
     */
    private final Map<Object, String> ids = new HashMap<>();

    public GraphWriter(DocumentHandle graph, List<OutputHandler> outputHandlers) {
        this.graph = graph;
        this.outputHandlers = outputHandlers;
    }

    public void setOutputLookup(Class key, Object value) {
        lookups.put(key, value);
    }

    public void addElementWriter(ElementWriter writer) {
        elementWriters.add(writer);
    }

    public void addOutputHandler(ObjectSerializer handler) {
        keyHandlers.add(handler);
    }

    public GraphWriter getWriteEvents() {
        return this;
    }

    public void addWriteListener(DocumentListener listener) {
        listeners.add(listener);
    }

    public void setOutputProperty(String key, Object value) {
        properties.put(key, value);
    }

    public Object getOutputProperty(String key) {
        return properties.get(key);
    }

    public void write(OutputStream out) throws IOException {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            XmlWriter writer = new XmlWriter(document);
            WriteContext ctx = new WriteContext(graph, writer, outputHandlers);
            lookups.forEach(ctx::register);
            ctx.register(GraphWriter.class, this);
            writer.startElement("graphml", null);
            // The root is kept so the key declarations can be inserted into it once the body is
            // done.
            Element root = writer.getCurrent();
            // There is a single graph element with the fixed id G, and its edges default to
            // directed.
            writer.startElement("graph", null).writeAttribute("id", "G").writeAttribute("edgedefault", "directed");
            Element top = writer.getCurrent();
            // Graph-level data is written first, so its keys get the lowest ids.
            writeData("graph", graph, ctx);
            writeNodes(null, ctx);
            for (Edge edge : graph.edgeList()) {
                writeItem(edge, ctx);
            }
            // Closes the graph element, then the graphml root.
            writer.endElement().endElement();
            for (Map.Entry<ObjectSerializer, String> key : usedKeys.entrySet()) {
                Element declaration = document.createElementNS(XmlWriter.GRAPHML_NS, "key");
                declaration.setAttribute("id", key.getValue());
                declaration.setAttribute("for", key.getKey().getScope());
                for (Object o : key.getKey().getExtraAttributes()) {
                    XmlAttribute attribute = (XmlAttribute) o;
                    declaration.setAttribute(attribute.name(), attribute.value());
                }
                // Each declaration goes before the graph element, in first-use order, so the ids
                // appear as d0, d1 and so on before the graph.
                root.insertBefore(declaration, top);
            }
            for (DocumentListener listener : listeners) {
                listener.documentWritten(root, ctx);
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // The indent width is set through the xml.apache.org extension property, because the
            // standard INDENT key gives no width.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(new DOMSource(document), new StreamResult(out));
        } catch (ParserConfigurationException | TransformerException | WriteException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * Writes the nodes directly inside the parent (the top level for null), in document order.
     */
    public void writeNodes(Node parent, WriteContext ctx) throws WriteException {
        // The hierarchy lookup decides the nesting; BaseGraphMLHandler's default gives all nodes
        // at the top level and none under any node.
        for (Node node : ((NodeHierarchy) ctx.get(NodeHierarchy.class)).childNodes(parent)) {
            writeItem(node, ctx);
        }
    }

    private void writeItem(Object item, WriteContext ctx) throws WriteException {
        for (ElementWriter writer : elementWriters) {
            if (writer.writeElement(item, ctx.getWriter(), ctx)) {
                return;
            }
        }
        // An item that no element writer takes stops the whole write.
        throw new WriteException("No element writer for " + item);
    }

    /**
     * Writes the item's data elements, one per key handler for its scope that has a value.
     */
    public void writeData(String scope, Object item, WriteContext ctx) throws WriteException {
        ctx.setCurrentItem(item);
        for (ObjectSerializer handler : keyHandlers) {
            // The id is picked before it is known whether the handler writes: an unused handler
            // gets d plus the count of used keys, for example d2 after two, and keeps it only if
            // it writes something.
            String id = usedKeys.containsKey(handler) ? usedKeys.get(handler) : "d" + usedKeys.size();
            // isFor filters by scope first, so write is called only on handlers for this scope.
            if (handler.isFor(scope) && handler.write(ctx, item, id)) {
                usedKeys.put(handler, id);
            }
        }
        ctx.setCurrentItem(null);
    }

    /**
     * The id of a node ("n0", a nested node "n0::n1") or an edge ("e0"), given when first asked.
     */
    public String idOf(Object item, Node parent) {
        return ids.computeIfAbsent(item, k -> {
            // The parent matters only on an item's first call; the parent's own id is looked up
            // with no parent, so a parent without an id yet gets an unprefixed one.
            String prefix = parent == null ? "" : idOf(parent, null) + "::";
            // Node ids use the node's index in the graph's node list and edge ids the edge's
            // index, so node 1 under node 0 becomes n0::n1.
            return k instanceof Edge ? "e" + ((Edge) k).index() : prefix + "n" + graph.nodeList().indexOf(k);
        });
    }
}
