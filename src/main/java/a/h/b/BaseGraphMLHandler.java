package a.h.b;

import a.h.b.b.ElementFactory;
import a.h.b.b.GraphReader;
import a.h.b.c.GraphWriter;
import a.h.b.c.OutputHandler;
import a.h.b.c.NodeHierarchy;
import a.h.b.input.InputHandler;
import app.graph.Node;
import app.table.DocumentHandle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The GraphML engine: read and write build a reader or writer for the graph, let the hooks register
 * their element readers and writers, key handlers, lookups, listeners and properties, and run it
 * with the input and output handlers registered on this handler.
 */
public class BaseGraphMLHandler {
    private final List<InputHandler> inputHandlers = new ArrayList<>();
    private final List<OutputHandler> outputHandlers = new ArrayList<>();

    public void registerInputHandler(InputHandler handler) {
        inputHandlers.add(handler);
    }

    public void registerOutputHandler(OutputHandler handler) {
        outputHandlers.add(handler);
    }

    /**
     * Reads the GraphML document into the graph, adding to what it holds.
     */
    public void read(DocumentHandle graph, InputStream in) throws IOException {
        GraphReader reader = new GraphReader(graph, inputHandlers);
        addReaderProperties(graph, reader);
        registerReaderSetup(graph, reader);
        registerReaderHandlers(graph, reader);
        registerReaderElements(graph, reader);
        addReaderListener(graph, reader);
        reader.setElementFactory(createNodeCreator(reader, graph));
        reader.read(in);
    }

    public void write(DocumentHandle graph, OutputStream out) throws IOException {
        GraphWriter writer = new GraphWriter(graph, outputHandlers);
        addWriterProperties(graph, writer);
        registerWriterSetup(graph, writer);
        registerWriters(graph, writer);
        registerWriterHandlers(graph, writer);
        registerWriterElements(graph, writer);
        writer.write(out);
    }

    /**
     * Without a hierarchy every node is at the top level.
     */
    protected void registerWriterSetup(DocumentHandle context, GraphWriter registry) {
        registry.setOutputLookup(NodeHierarchy.class, (NodeHierarchy) parent -> parent == null ? context.nodeList() : List.<Node>of());
    }

    protected void registerReaderSetup(DocumentHandle context, GraphReader registry) {
    }

    protected void registerWriters(DocumentHandle context, GraphWriter registry) {
    }

    protected void registerWriterHandlers(DocumentHandle context, GraphWriter registry) {
    }

    protected void registerReaderHandlers(DocumentHandle context, GraphReader registry) {
    }

    protected void registerReaderElements(DocumentHandle context, GraphReader registry) {
    }

    protected void registerWriterElements(DocumentHandle context, GraphWriter registry) {
    }

    protected void addReaderListener(DocumentHandle context, GraphReader registry) {
    }

    /**
     * The factory of the read nodes and edges; this engine has none of its own.
     */
    protected ElementFactory createNodeCreator(GraphReader r, DocumentHandle context) {
        return null;
    }

    protected void addWriterProperties(DocumentHandle context, GraphWriter registry) {
    }

    protected void addReaderProperties(DocumentHandle context, GraphReader registry) {
    }
}
