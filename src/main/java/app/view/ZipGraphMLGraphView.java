/*
 * Wraps the parent's GraphML reading and writing in a zip stream: reading hands the first entry's
 * bytes, whatever its name, to the parent, and writing puts the parent's output into one entry,
 * then finishes the zip without closing the caller's stream.
 */
package app.view;

import app.table.DocumentHandle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zipped GraphML: one zip entry, named after the file with the extension graphml, holding the
 * GraphML of the document.
 */
public class ZipGraphMLGraphView extends GraphMLView {
    protected void read(DocumentHandle document, InputStream in) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        if (zip.getNextEntry() == null) {
            throw new IOException("Empty zip file");
        }
        super.read(document, zip);
    }

    protected void write(DocumentHandle document, OutputStream out, String path) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(out);
        String name = Paths.get(path).getFileName().toString();
        // Keeps everything up to and including the last dot, so "out.graphmlz" gives the entry
        // "out.graphml"; with no dot, lastIndexOf gives -1 and the entry is just "graphml".
        zip.putNextEntry(new ZipEntry(name.substring(0, name.lastIndexOf('.') + 1) + "graphml"));
        super.write(document, zip, path);
        zip.closeEntry();
        zip.finish();
    }
}
