/*
 * Base for formats that move a document between a GraphView and a URL. A subclass picks its mode
 * in the constructor and supplies createView; getView builds that view on first use and setView
 * can replace it. The size and tiling register methods declare editor attributes, the size ones
 * seeded from the shared ViewSettings, and applyResizeSettings copies the edited values back into
 * it before applyViewState pushes them onto a canvas. performIO resolves the target URL, reads
 * through the view in input mode, or writes and marks the document saved in output mode.
 */
package app.io;

import app.core.ModuleState;
import app.ui.editor.AttributeBinder;
import app.ui.editor.AttributeKeys;
import app.ui.editor.AttributeMap;
import app.layout.IOFormat;
import app.table.Canvas;
import app.table.DocumentHandle;
import app.table.HashNode;
import app.util.ErrorReporter;
import app.view.GraphView;
import app.view.ViewSettings;

import java.awt.RenderingHints;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public abstract class GraphIOBase extends IOFormat {
    public static final byte MODE_OUTPUT = 0;
    public static final byte MODE_INPUT = 1;
    /**
     * Defaults to output, so a subclass that never calls setMode writes.
     */
    private byte mode = MODE_OUTPUT;
    /**
     * Explicit target; when null, performIO falls back to the document's own URL.
     */
    private URL url;
    /**
     * Shared state: registerSizeAttributes reads it for editor defaults and applyResizeSettings
     * writes the edited values back.
     */
    protected ViewSettings settings;
    /**
     * Cached view, filled lazily by getView and swapped by setView.
     */
    private GraphView view;
    /**
     * These strings are attribute names, and the USE_* and CLIP_* ones also serve as choice values
     * that applyResizeSettings compares by equals.
     */
    protected static final String KEY_VIEWPORT = "VIEWPORT";
    protected static final String KEY_SIZE = "SIZE";
    protected static final String KEY_USE_ORIGINAL_SIZE = "USE_ORIGINAL_SIZE";
    protected static final String KEY_USE_CUSTOM_WIDTH = "USE_CUSTOM_WIDTH";
    protected static final String KEY_USE_CUSTOM_HEIGHT = "USE_CUSTOM_HEIGHT";
    protected static final String KEY_CUSTOM_WIDTH = "CUSTOM_WIDTH";
    protected static final String KEY_CUSTOM_HEIGHT = "CUSTOM_HEIGHT";
    protected static final String KEY_MARGIN = "MARGIN";
    protected static final String KEY_SCALING_FACTOR = "SCALING_FACTOR";
    protected static final String KEY_CLIP_REGION = "CLIP_REGION";
    protected static final String KEY_CLIP_VIEW = "CLIP_VIEW";
    protected static final String KEY_CLIP_GRAPH = "CLIP_GRAPH";
    protected static final String KEY_TILING = "TILING";
    protected static final String KEY_TILING_ACTIVE = "TILING_ACTIVE";
    protected static final String KEY_TILE_COLUMN_COUNT = "TILE_COLUMN_COUNT";
    protected static final String KEY_TILE_ROW_COUNT = "TILE_ROW_COUNT";
    protected static final String KEY_GENERATE_HTML_TABLE = "GENERATE_HTML_TABLE";
    public static int guardFlag;
    private static final long keySeed;

    protected GraphIOBase(String attributeLabel) {
        super(attributeLabel);
        settings = new ViewSettings();
    }

    protected GraphIOBase(String attributeLabel, String title, String keyPrefix) {
        super(attributeLabel, title, keyPrefix);
        settings = new ViewSettings();
    }

    protected void setMode(byte mode) {
        this.mode = mode;
    }

    /**
     * applyResizeSettings runs first, so the settings applied to the canvas hold the editor's
     * current values. copyFractionalMetrics skips a null prevCanvas.
     */
    protected void applyViewState(Canvas canvas, Canvas prevCanvas) {
        applyResizeSettings();
        settings.setGraph(canvas.getGraph());
        settings.setReferenceCanvas(prevCanvas);
        settings.applyTo(canvas);
        copyFractionalMetrics(canvas, prevCanvas);
    }

    /**
     * Width and height must be at least 1 and the scaling factor at least 1e-7. Margin gets no
     * minimum.
     */
    protected void registerSizeAttributes(AttributeMap sizeAttributes) {
        long sizeKey = keySeed ^ 0x7d576a5e450dL;
        final int guardState = guardFlag;
        AttributeBinder sizeBinder = new AttributeBinder(sizeAttributes);
        // Each default is taken from settings, so the editor reopens with the last applied values.
        sizeAttributes.addChoice(KEY_SIZE, new String[]{KEY_USE_ORIGINAL_SIZE, KEY_USE_CUSTOM_WIDTH, KEY_USE_CUSTOM_HEIGHT}, settings.getSizeType());
        sizeAttributes.addInt(KEY_CUSTOM_WIDTH, settings.getCustomWidth()).setAttribute(AttributeKeys.MIN_VALUE, new Integer(1));
        // The custom width field is enabled only while SIZE holds USE_CUSTOM_WIDTH. The height
        // field follows the same rule with USE_CUSTOM_HEIGHT.
        sizeBinder.enableWhen(KEY_SIZE, KEY_USE_CUSTOM_WIDTH, KEY_CUSTOM_WIDTH);
        sizeAttributes.addInt(KEY_CUSTOM_HEIGHT, settings.getCustomHeight()).setAttribute(AttributeKeys.MIN_VALUE, new Integer(1));
        sizeBinder.enableWhen(KEY_SIZE, KEY_USE_CUSTOM_HEIGHT, KEY_CUSTOM_HEIGHT);
        sizeAttributes.addInt(KEY_MARGIN, settings.getMargin());
        sizeAttributes.addChoice(KEY_CLIP_REGION, new String[]{KEY_CLIP_GRAPH, KEY_CLIP_VIEW}, settings.getClipType());
        sizeAttributes.addDouble(KEY_SCALING_FACTOR, settings.getScalingFactor()).setAttribute(AttributeKeys.MIN_VALUE, new Double(1.0E-7d));
        if (guardState != 0) {
            int frame = ModuleState.counter;
            frame++;
            ModuleState.counter = frame;
        }
    }

    /**
     * Unlike the size group, the defaults here are fixed: tiling off, 2 columns and 2 rows, and a
     * minimum of 0 each. All three tile fields are enabled only while TILING_ACTIVE is TRUE.
     */
    protected void registerTilingAttributes(AttributeMap tilingAttributes) {
        long seed = keySeed ^ 0x4981c651fee7L;
        AttributeBinder tilingBinder = new AttributeBinder(tilingAttributes);
        tilingAttributes.addBool(KEY_TILING_ACTIVE, false);
        tilingAttributes.addInt(KEY_TILE_COLUMN_COUNT, 2).setAttribute(AttributeKeys.MIN_VALUE, new Integer(0));
        tilingAttributes.addInt(KEY_TILE_ROW_COUNT, 2).setAttribute(AttributeKeys.MIN_VALUE, new Integer(0));
        tilingAttributes.addBool(KEY_GENERATE_HTML_TABLE, false);
        tilingBinder.enableWhen(KEY_TILING_ACTIVE, Boolean.TRUE, KEY_TILE_COLUMN_COUNT);
        tilingBinder.enableWhen(KEY_TILING_ACTIVE, Boolean.TRUE, KEY_TILE_ROW_COUNT);
        tilingBinder.enableWhen(KEY_TILING_ACTIVE, Boolean.TRUE, KEY_GENERATE_HTML_TABLE);
    }

    protected void applyResizeSettings() {
        final int guardState;
        final AttributeMap configAttributes;
        long resizeKey = keySeed ^ 0xb9e45e447b8L;
        guardState = guardFlag;
        configAttributes = getAttributes();
        sizeType:
        {
            // Each check maps one choice string to its ViewSettings constant. A value that matches
            // none leaves the previous size type unchanged.
            if (configAttributes.getString(KEY_SIZE).equals(KEY_USE_ORIGINAL_SIZE)) {
                settings.setSizeType(ViewSettings.USE_ORIGINAL_SIZE);
                if (guardState == 0) {
                    break sizeType;
                }
            }
            if (configAttributes.getString(KEY_SIZE).equals(KEY_USE_CUSTOM_WIDTH)) {
                settings.setSizeType(ViewSettings.USE_CUSTOM_WIDTH);
                if (guardState == 0) {
                    break sizeType;
                }
            }
            if (configAttributes.getString(KEY_SIZE).equals(KEY_USE_CUSTOM_HEIGHT)) {
                settings.setSizeType(ViewSettings.USE_CUSTOM_HEIGHT);
            }
        }
        // Clamped again here, since stored values may bypass the editor's minimum. For example, a
        // width of 0 becomes 1.
        settings.setCustomWidth(Math.max(configAttributes.getInt(KEY_CUSTOM_WIDTH), 1));
        settings.setCustomHeight(Math.max(configAttributes.getInt(KEY_CUSTOM_HEIGHT), 1));
        // The margin is not clamped, so a negative value reaches the settings as is.
        settings.setMargin(configAttributes.getInt(KEY_MARGIN));
        // For example, a factor of 0 becomes 1e-7.
        settings.setScalingFactor(Math.max(configAttributes.getDouble(KEY_SCALING_FACTOR), 1.0E-7d));
        // The clip region maps the same way. A value that matches neither choice keeps the earlier
        // clip type.
        if (configAttributes.getString(KEY_CLIP_REGION).equals(KEY_CLIP_GRAPH)) {
            settings.setClipType(ViewSettings.CLIP_GRAPH);
            if (guardState == 0) {
                return;
            }
        }
        if (configAttributes.getString(KEY_CLIP_REGION).equals(KEY_CLIP_VIEW)) {
            settings.setClipType(ViewSettings.CLIP_VIEW);
        }
    }

    /**
     * Copies only the fractional-metrics hint, and only when the source has one and the target has
     * none. For example, source ON with target unset gives target ON, but a target already set to
     * OFF stays OFF.
     */
    protected void copyFractionalMetrics(Canvas targetCanvas, Canvas sourceCanvas) {
        final RenderingHints.Key key;
        final Object hintValue;
        final RenderingHints hintsTarget;
        if (sourceCanvas != null) {
            key = RenderingHints.KEY_FRACTIONALMETRICS;
            hintValue = sourceCanvas.getRenderingHints().get(key);
            if (hintValue != null) {
                hintsTarget = targetCanvas.getRenderingHints();
                if (hintsTarget.get(key) == null) {
                    hintsTarget.put(key, hintValue);
                }
            }
        }
    }

    public byte getMode() {
        return this.mode;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public URL getUrl() {
        return this.url;
    }

    protected abstract GraphView createView();

    /**
     * The same instance is returned until setView replaces it, so settings applied to the view
     * persist across calls.
     */
    public GraphView getView() {
        if (this.view == null) {
            this.view = createView();
        }
        return this.view;
    }

    protected void setView(GraphView newView) {
        this.view = newView;
    }

    /**
     * The caught errors are reported only when shouldReport accepts them and are otherwise
     * dropped. The IllegalStateException for a missing URL is not among them and propagates to the
     * caller.
     */
    protected void performIO() {
        URL output;
        URI uri;
        File file;
        String filePath;
        String fallbackPath;
        try {
            long ioKey2 = keySeed ^ 0x38f06e0384a5L;
            DocumentHandle documentHandle = getDocument();
            output = getUrl();
            if (output == null) {
                output = documentHandle.getUrl();
            }
            if (output == null) {
                throw new IllegalStateException("No URL given");
            }
            // Output mode leaves the switch to reach the write below. An unknown mode does
            // nothing.
            switch (getMode()) {
                case MODE_OUTPUT:
                    break;
                case MODE_INPUT:
                    getView().read(getDocument(), output);
                    if (guardFlag != 0) {
                        break;
                    }
                    return;
                default:
                    return;
            }
            // Writes to the canonical file path, or to the raw URL path if the URL is no valid URI
            try {
                // new File(URI) throws IllegalArgumentException for a URI that is not an absolute
                // file URI, and getCanonicalPath may throw IOException. The outer catches handle
                // both, and markSaved is skipped in either case.
                uri = new URI(output.toString());
                file = new File(uri);
                filePath = file.getCanonicalPath();
                getView().write(getDocument(), filePath);
                getDocument().markSaved();
            } catch (URISyntaxException unused) {
                // URL.getFile returns the path plus any query. For example, "file:/tmp/a b.gml"
                // fails URI parsing because of the space and is written to "/tmp/a b.gml".
                fallbackPath = output.getFile();
                getView().write(getDocument(), fallbackPath);
                getDocument().markSaved();
            }
        } catch (IllegalArgumentException illegalArgument) {
            if (shouldReport(illegalArgument)) {
                ErrorReporter.report(illegalArgument);
            }
        } catch (IOException ioException) {
            if (shouldReport(ioException)) {
                ErrorReporter.report(ioException);
            }
        } catch (OutOfMemoryError memError) {
            if (shouldReport(memError)) {
                ErrorReporter.report(memError);
            }
        }
    }

    static {
        long temp = HashNode.createNode(561757896302835390L, 5653042014032075917L, null).mix(77907349461573L);
        keySeed = temp;
    }
}
