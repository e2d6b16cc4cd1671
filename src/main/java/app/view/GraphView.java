package app.view;

import app.table.DocumentHandle;

import java.io.IOException;
import java.net.URL;

/**
 * A file format's reader and writer of documents.
 */
public abstract class GraphView {
    /**
     * Reads the file into the document, adding to what it holds.
     */
    public abstract void read(DocumentHandle document, URL url) throws IOException;

    public abstract void write(DocumentHandle document, String path) throws IOException;
}
