/*
 * Parses the input with a namespace-aware DOM builder, collects the key declarations by id, then
 * hands each graph element to readElement. Element readers can reach readGraph, applyData,
 * putNode, getNode and defer through the GraphReader registered in the context. The lookups are
 * copied into the context when read starts, so configuration has to come before read. For each
 * element, a new wrapper context carries fresh creation properties and the data values read by key
 * handler, and applyData later gives those values to the created item.
 */
package a.h.b.b;

import a.h.b.input.DataEvent;
import a.h.b.input.DataHandler;
import a.h.b.input.InputHandler;
import a.h.b.input.ReadContext;
import a.h.b.input.ReadContextWrapper;
import a.h.b.input.ReadException;
import a.h.b.input.XmlUtils;
import a.h.b.output.ObjectSerializer;
import app.graph.Node;
import app.table.DocumentHandle;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Reads one GraphML document into a graph. Each element of a graph goes to the first element reader
 * that takes it, with the creation properties of its data already read; an edge whose ends are
 * declared later is read again at the end. A document that cannot be read adds nothing.
 */
public class GraphReader {
    private final DocumentHandle graph;
    private final List<InputHandler> inputHandlers;
    /**
     * Services registered by class key; read copies them into its context once, at the start.
     */
    private final Map<Class, Object> lookups = new HashMap<>();
    private final List<ElementReader> elementReaders = new ArrayList<>();
    private final List<ObjectSerializer> keyHandlers = new ArrayList<>();
    private final List<DataHandler> listeners = new ArrayList<>();
    private final Map<String, Object> properties = new HashMap<>();
    /**
     * Key declarations by their id attribute, used to resolve the key attribute of each data
     * element.
     */
    private final Map<String, Element> keys = new HashMap<>();
    /**
     * Nodes by GraphML id as recorded through putNode; these are the nodes that a failed read
     * removes.
     */
    private final Map<String, Node> nodes = new HashMap<>();
    /**
     * Edge elements put aside through defer, to be read once more after every graph element.
     */
    private final List<Element> deferred = new ArrayList<>();
    private ElementFactory factory;

    public GraphReader(DocumentHandle graph, List<InputHandler> inputHandlers) {
        this.graph = graph;
        this.inputHandlers = inputHandlers;
    }

    public void addElementReader(ElementReader reader) {
        elementReaders.add(reader);
    }

    public void addInputHandler(ObjectSerializer handler) {
        keyHandlers.add(handler);
    }

    public void setInputLookup(Class key, Object value) {
        lookups.put(key, value);
    }

    public GraphReader getReadEvents() {
        return this;
    }

    public void addReadListener(DataHandler listener) {
        listeners.add(listener);
    }

    public void setInputProperty(String key, Object value) {
        properties.put(key, value);
    }

    public boolean isSet(String property) {
        return Boolean.TRUE.equals(properties.get(property));
    }

    public void setElementFactory(ElementFactory factory) {
        this.factory = factory;
    }

    public ElementFactory getElementFactory() {
        return factory;
    }

    public void read(InputStream in) throws IOException {
        try {
            DocumentBuilderFactory builders = DocumentBuilderFactory.newInstance();
            builders.setNamespaceAware(true);
            Element root = builders.newDocumentBuilder().parse(in).getDocumentElement();
            // Only the local name is checked, so the root is accepted whatever its namespace or
            // prefix.
            if (!"graphml".equals(root.getLocalName())) {
                throw new ReadException("Not a GraphML document: " + root.getNodeName());
            }
            ReadContext ctx = new ReadContext(graph, inputHandlers);
            lookups.forEach(ctx::register);
            ctx.register(GraphReader.class, this);
            // Keys are gathered in a first pass, so data anywhere in a graph can refer to a key
            // declared after it.
            for (Element child : XmlUtils.elements(root)) {
                if ("key".equals(child.getLocalName())) {
                    keys.put(child.getAttribute("id"), child);
                }
            }
            boolean graphFound = false;
            // Every graph child of the root is read, not only the first.
            for (Element child : XmlUtils.elements(root)) {
                if ("graph".equals(child.getLocalName())) {
                    readElement(child, ctx);
                    graphFound = true;
                }
            }
            if (!graphFound) {
                throw new ReadException("No graph element");
            }
            // The list is copied and cleared first, so an edge that is deferred again during this
            // pass lands in the emptied list.
            List<Element> late = new ArrayList<>(deferred);
            deferred.clear();
            for (Element edge : late) {
                readElement(edge, ctx);
            }
            // Only one extra pass is made: any edge still deferred fails the whole read, and the
            // message names the first one's id.
            if (!deferred.isEmpty()) {
                throw new ReadException("Edge to an unknown node: " + deferred.get(0).getAttribute("id"));
            }
        } catch (ParserConfigurationException | SAXException | ReadException | RuntimeException e) {
            // On failure the nodes recorded so far are removed from the graph before the error is
            // rethrown as an IOException.
            for (Node node : nodes.values()) {
                graph.removeNode(node);
            }
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * Offers the element, with the creation properties that its data gives, to the element readers.
     */
    public void readElement(Element element, ReadContext ctx) throws ReadException {
        // Each element gets its own wrapper with fresh creation properties, and its data is read
        // before any element reader sees it.
        ReadContext inner = new ReadContextWrapper(ctx);
        CreationProperties properties = new CreationProperties();
        inner.register(CreationProperties.class, properties);
        inner.register(Map.class, readData(element, inner));
        for (ElementReader reader : elementReaders) {
            // The first reader that returns true ends the search; an element that no reader takes
            // is skipped without an error.
            if (reader.read(element, inner)) {
                return;
            }
        }
    }

    /**
     * Reads each element child of the graph element.
     */
    public void readGraph(Element graphElement, ReadContext ctx) throws ReadException {
        // The graph element is pushed as the container while its children are read and popped
        // after them.
        ctx.pushContainer(graphElement);
        for (Element child : XmlUtils.elements(graphElement)) {
            readElement(child, ctx);
        }
        ctx.popContainer();
    }

    /**
     * The values of the element's data children by their key handler; data that no handler reads is
     * offered to the read listeners.
     */
    private Map<ObjectSerializer, Object> readData(Element element, ReadContext ctx) throws ReadException {
        Map<ObjectSerializer, Object> values = new HashMap<>();
        for (Element data : XmlUtils.elements(element)) {
            if (!"data".equals(data.getLocalName())) {
                continue;
            }
            // A missing or undeclared key gives null, so no handler is tried and the listeners get
            // the event with a null value.
            Element key = keys.get(data.getAttribute("key"));
            Object value = null;
            for (ObjectSerializer handler : keyHandlers) {
                // The first handler that takes the key and reads a non-null value wins; a handler
                // that reads null lets the next one try.
                if (key != null && handler.readsKey(key) && (value = handler.readValue(ctx, data)) != null) {
                    values.put(handler, value);
                    break;
                }
            }
            // Listeners hear about every data element, whether a handler read it or not, with the
            // value read or null.
            DataEvent event = new DataEvent(data, value);
            for (DataHandler listener : listeners) {
                listener.handleData(event);
            }
        }
        return values;
    }

    /**
     * Gives the created item the values its data had, in the order of the key handlers.
     */
    public void applyData(Object item, ReadContext ctx) {
        // The owner is set first so that handlers applying values can find the current item in the
        // context.
        ctx.setCurrentOwner(item);
        // This needs the Map that readElement registered, so it has to be called with the context
        // that readElement gave the element reader.
        Map<ObjectSerializer, Object> values = (Map<ObjectSerializer, Object>) ctx.lookup(Map.class);
        // Values are applied in handler registration order: with handlers A then B, A's value is
        // applied first even if B's data came first in the document.
        for (ObjectSerializer handler : keyHandlers) {
            if (values.containsKey(handler)) {
                handler.applyValue(ctx, item, values.get(handler));
            }
        }
    }

    public void putNode(String id, Node node) {
        nodes.put(id, node);
    }

    public Node getNode(String id) {
        return nodes.get(id);
    }

    /**
     * Keeps an edge element to read again after all nodes.
     */
    public void defer(Element edge) {
        // An edge deferred while the deferred edges are being re-read stays in the list, and the
        // read then fails.
        deferred.add(edge);
    }
}
