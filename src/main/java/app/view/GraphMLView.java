package app.view;

import app.graphml.io.GraphMLHandler;
import app.table.DocumentHandle;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * GraphML: the document's nodes (groups holding their children in nested graphs) and edges, with
 * their realizers, read and written by a GraphMLHandler.
 */
public class GraphMLView extends GraphView {
    public void read(DocumentHandle document, URL url) throws IOException {
        try (InputStream in = new BufferedInputStream(url.openStream())) {
            read(document, in);
        }
    }

    public void write(DocumentHandle document, String path) throws IOException {
        try (OutputStream out = new BufferedOutputStream(Files.newOutputStream(Paths.get(path)))) {
            write(document, out, path);
        }
    }

    protected void read(DocumentHandle document, InputStream in) throws IOException {
        new GraphMLHandler().read(document, in);
    }

    /**
     * Writes the GraphML of the document that goes to the path.
     */
    protected void write(DocumentHandle document, OutputStream out, String path) throws IOException {
        new GraphMLHandler().write(document, out);
    }
}
