/*
 * For each tile, shrinks the active canvas to the tile's size and moves its centre to the world
 * point that the tile covers in the whole view, keeping the zoom. The inner view then writes that
 * state. Reading is passed straight to the inner view. The HTML is built during the tile loop but
 * is written only when the flag is set, and only after every tile has been written and the canvas
 * restored.
 */
package app.view;

import app.table.Canvas;
import app.table.DocumentHandle;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Splits the image of the active canvas into rows by columns tiles, each written by the inner
 * view to its own file named after the target (name_row_column.ext, counted from 1), and can write
 * name.html with a table that puts the tiles together again.
 */
public class TilingView extends GraphView {
    private final GraphView inner;
    private int columnCount = 2;
    private int rowCount = 2;
    private boolean generateHtmlTable;

    public TilingView(GraphView inner) {
        this.inner = inner;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setGenerateHtmlTable(boolean generateHtmlTable) {
        this.generateHtmlTable = generateHtmlTable;
    }

    public void read(DocumentHandle document, URL url) throws IOException {
        inner.read(document, url);
    }

    /**
     * Writes nothing when a count is 0 or less. The canvas gets its size and centre back
     * afterwards.
     */
    public void write(DocumentHandle document, String path) throws IOException {
        if (rowCount <= 0 || columnCount <= 0) {
            return;
        }
        Canvas canvas = document.getActiveCanvas();
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Point2D center = canvas.getCenter();
        // Every tile centre is mapped back to world coordinates with this transform of the whole
        // view.
        AffineTransform whole = canvas.getTransform();
        File target = new File(path);
        String name = target.getName();
        int dot = name.lastIndexOf('.');
        // The test is dot > 0, so "map.png" gives "map" and ".png", "archive" has no extension,
        // and ".png" counts as a base name with no extension.
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        StringBuilder html = new StringBuilder("<html>\n<body>\n<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
        try {
            for (int row = 0; row < rowCount; row++) {
                html.append("<tr>");
                // Multiplying before dividing makes the tiles cover exactly 0 to height with no
                // gaps. With height 101 and 2 rows the bands are 0 to 50 and 50 to 101, so they
                // are 50 and 51 pixels high.
                int top = height * row / rowCount;
                int bottom = height * (row + 1) / rowCount;
                for (int column = 0; column < columnCount; column++) {
                    int left = width * column / columnCount;
                    int right = width * (column + 1) / columnCount;
                    // At the same zoom, centred on the world point under the tile's centre in the
                    // whole image.
                    Point2D tileCenter = whole.inverseTransform(
                            new Point2D.Double((left + right) / 2.0, (top + bottom) / 2.0), null);
                    canvas.setSize(right - left, bottom - top);
                    canvas.setCenter(tileCenter.getX(), tileCenter.getY());
                    // Row 0, column 1 of "map.png" becomes "map_1_2.png".
                    String tileName = base + "_" + (row + 1) + "_" + (column + 1) + extension;
                    // When the path has no directory part, getParentFile is null and the tile name
                    // is resolved against the working directory.
                    inner.write(document, new File(target.getParentFile(), tileName).getPath());
                    html.append("<td><img src=\"").append(escape(tileName)).append("\" width=\"").append(right - left)
                            .append("\" height=\"").append(bottom - top).append("\"></td>");
                }
                html.append("</tr>\n");
            }
        } catch (NoninvertibleTransformException e) {
            // The inverse fails when the canvas transform is singular, for example at zoom 0. The
            // finally block below still restores the canvas.
            throw new IOException("The view cannot be split into tiles", e);
        } finally {
            // This runs in finally, so the canvas is restored even when the inner view throws
            // partway through the tiles.
            canvas.setSize(width, height);
            canvas.setCenter(center.getX(), center.getY());
        }
        if (generateHtmlTable) {
            html.append("</table>\n</body>\n</html>\n");
            try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(new File(target.getParentFile(), base + ".html").toPath(), StandardCharsets.UTF_8))) {
                out.print(html);
            }
        }
    }

    private static String escape(String text) {
        // "&" is replaced first so the ampersands in the entities added afterwards are not escaped
        // a second time.
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
