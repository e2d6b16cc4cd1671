/*
 * Exports a three-node canvas through the image formats and checks sizes, scaling, transparency,
 * JPEG quality, selection painting and tiling on the written files. Each test configures a fresh
 * exporter through export, which sets its attributes, runs it on the canvas and reads back the
 * image from the temporary directory.
 */
package app.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Node;
import app.table.Canvas;
import app.table.DocumentHandle;
import app.table.Drawable;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The graph spans 130 x 90 (three 30 x 30 nodes); the default margin of 15 makes it 160 x 120.
 */
class ImageExportTest {
    @TempDir
    Path dir;
    private DocumentHandle document;
    private Canvas canvas;

    @BeforeEach
    void createGraph() {
        document = new DocumentHandle();
        canvas = new Canvas(document);
        Node a = document.createNode();
        Node b = document.createNode();
        Node c = document.createNode();
        document.setLocation(b, 100, 0);
        document.setLocation(c, 50, 60);
        document.createEdge(a, b);
        document.createEdge(b, c);
        // Only node a at the origin is selected, which the selection painting test relies on.
        document.setSelected(a, true);
    }

    /**
     * Options alternate key and value, so each even index must be a String key. A null result
     * means no file was written under the given name, as when tiling writes tiles instead.
     */
    private BufferedImage export(GraphIOBase format, String name, Object... options) throws Exception {
        for (int i = 0; i < options.length; i += 2) {
            format.getAttributes().set((String) options[i], options[i + 1]);
        }
        File file = dir.resolve(name).toFile();
        format.setUrl(file.toURI().toURL());
        format.start(canvas);
        return file.exists() ? ImageIO.read(file) : null;
    }

    private static void assertSize(int width, int height, BufferedImage image) {
        // Both sides are compared as one string, so a failure shows width and height together.
        assertEquals(width + " x " + height, image.getWidth() + " x " + image.getHeight());
    }

    @Test
    void pngAtOriginalSizeLeavesTheCanvasesAsTheyWere() throws Exception {
        assertSize(160, 120, export(new PngExporter(), "a.png"));
        // Exporting must leave the canvas active in the document, and removing it then leaves no
        // active canvas.
        assertSame(canvas, document.getActiveCanvas());
        document.removeCanvas(canvas);
        assertEquals(null, document.getActiveCanvas());
    }

    @Test
    void bmpCustomWidthKeepsTheAspectRatio() throws Exception {
        // A width of 400 scales the 160 by 120 image by 2.5, so the height becomes 300.
        assertSize(400, 300, export(new BmpExporter(), "a.bmp",
                GraphIOBase.KEY_SIZE, GraphIOBase.KEY_USE_CUSTOM_WIDTH, GraphIOBase.KEY_CUSTOM_WIDTH, 400));
    }

    @Test
    void jpgImageIOCustomHeightAndScaling() throws Exception {
        // A height of 150 is 1.25 times 120, so the width becomes 200; a scaling factor of 2 gives
        // 320 by 240.
        assertSize(200, 150, export(new JpgImageIOExporter(), "a.jpg",
                GraphIOBase.KEY_SIZE, GraphIOBase.KEY_USE_CUSTOM_HEIGHT, GraphIOBase.KEY_CUSTOM_HEIGHT, 150));
        assertSize(320, 240, export(new JpgImageIOExporter(), "b.jpg", GraphIOBase.KEY_SCALING_FACTOR, 2.0));
    }

    @Test
    void gifTransparencyLeavesTheCornerTransparent() throws Exception {
        // With margin 0 the image is the bare 130 by 90 graph. The bottom-left pixel lies outside
        // every node and, without transparency, must be opaque white.
        BufferedImage image = export(new GifExporter(), "a.gif", GraphIOBase.KEY_MARGIN, 0);
        assertSize(130, 90, image);
        assertEquals(0xffffffff, image.getRGB(0, 89));
        image = export(new GifExporter(), "b.gif", "TRANSPARENT_BACKGROUND", true);
        // The shift by 24 keeps only the alpha byte. The corner is fully transparent, while (30,
        // 30) falls at graph point 15, 15 inside node a and stays opaque.
        assertEquals(0, image.getRGB(0, 0) >>> 24);
        assertEquals(0xff, image.getRGB(30, 30) >>> 24);
    }

    @Test
    void gifIsWrittenWhenTheCanvasHasNoBackground() throws Exception {
        // With no background drawable the GIF must still be written at full size.
        canvas.setBackground((Drawable) null);
        assertSize(160, 120, export(new GifExporter(), "a.gif"));
    }

    @Test
    void gifImageIOTransparency() throws Exception {
        // The ImageIO GIF path keeps the corner opaque by default and makes it transparent only
        // with the option set.
        assertEquals(0xff, export(new GifImageIOExporter(), "a.gif").getRGB(0, 0) >>> 24);
        assertEquals(0, export(new GifImageIOExporter(), "b.gif", "TRANSPARENT_BACKGROUND", true).getRGB(0, 0) >>> 24);
    }

    @Test
    void jpgQualityTenGivesASmallerFileThanHundred() throws Exception {
        // The size check only works because both files show the same 160 by 120 image, differing
        // only in quality.
        assertSize(160, 120, export(new JpgExporter(), "low.jpg", "QUALITY", 10));
        export(new JpgExporter(), "high.jpg", "QUALITY", 100);
        assertTrue(Files.size(dir.resolve("low.jpg")) < Files.size(dir.resolve("high.jpg")));
    }

    @Test
    void selectionPaintingHighlightsTheSelectedNode() throws Exception {
        // The left border of the selected node at (0, 0), halfway down.
        int highlight = Canvas.SELECTION.getRGB();
        // Antialiasing is off so the border pixel has exactly one colour, either the highlight or
        // not.
        assertNotEquals(highlight, export(new PngExporter(), "off.png", "ANTIALIASING", false).getRGB(15, 30));
        assertEquals(highlight, export(new PngExporter(), "on.png", "ANTIALIASING", false,
                SelectionAwareBase.KEY_SELECTION_PAINTING, true).getRGB(15, 30));
        // Painting the selection for the export must not change the selection itself.
        assertTrue(document.isSelected(document.nodeList().get(0)));
    }

    @Test
    void tilingTwoByTwoWritesFourTilesAndATable() throws Exception {
        BufferedImage whole = export(new PngExporter(), "whole.png");
        // The base name t.png is never written, so export returns null; the tiles and the HTML
        // table take its name.
        assertEquals(null, export(new PngExporter(), "t.png", GraphIOBase.KEY_TILING_ACTIVE, true,
                GraphIOBase.KEY_GENERATE_HTML_TABLE, true));
        String html = Files.readString(dir.resolve("t.html"));
        for (String tile : new String[]{"t_1_1.png", "t_1_2.png", "t_2_1.png", "t_2_2.png"}) {
            assertTrue(html.contains("src=\"" + tile + "\""), html);
            // A two by two split of the 160 by 120 image makes each tile 80 by 60, named by row
            // then column.
            assertSize(80, 60, ImageIO.read(dir.resolve(tile).toFile()));
        }
        // Inside the node at (50, 60): (85, 95) in the whole image, (5, 35) in the last tile.
        BufferedImage last = ImageIO.read(dir.resolve("t_2_2.png").toFile());
        assertEquals(Canvas.NODE_FILL.getRGB(), whole.getRGB(85, 95));
        assertEquals(whole.getRGB(85, 95), last.getRGB(5, 35));
    }

    @Test
    void tilingWithZeroRowsWritesNothing() throws Exception {
        // With zero tile rows nothing is written at all, neither tiles nor table, so the temporary
        // directory stays empty.
        export(new PngExporter(), "t.png", GraphIOBase.KEY_TILING_ACTIVE, true, GraphIOBase.KEY_TILE_ROW_COUNT, 0,
                GraphIOBase.KEY_GENERATE_HTML_TABLE, true);
        try (var files = Files.list(dir)) {
            assertFalse(files.findAny().isPresent());
        }
    }
}
