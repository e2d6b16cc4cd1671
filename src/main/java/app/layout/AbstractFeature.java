package app.layout;

import app.graph.DataProvider;
import app.layouter.shuffle.LayoutRunner;
import app.render.RenderSettings;
import app.table.Canvas;
import app.table.DocumentHandle;
import app.table.VisualStyle;
import app.ui.editor.AttributeMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the features that the window runs from its menus. A run builds the feature's options
 * once through createSettings, then calls initLayouter, doLayout and cleanUp on the canvas's
 * document.
 */
public abstract class AbstractFeature {
    private final String name;
    private AttributeMap attributes;
    private Canvas canvas;
    private DocumentHandle document;
    private final Map<Object, DataProvider> backups = new HashMap<>();
    private boolean buffered;
    private boolean usesDefaults;
    private boolean selectable;

    protected AbstractFeature(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Marks a feature that can work on the selection only.
     */
    protected void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Builds the feature's options; null for a feature without options.
     */
    protected AttributeMap createSettings() {
        return null;
    }

    /**
     * The options, built by createSettings on the first call and kept for later runs.
     */
    public AttributeMap getAttributes() {
        if (attributes == null) {
            attributes = createSettings();
        }
        return attributes;
    }

    /**
     * Marks a feature whose options start from its layouter's own defaults.
     */
    protected void setUsesDefaults(boolean usesDefaults) {
        this.usesDefaults = usesDefaults;
    }

    public DocumentHandle getDocument() {
        return document;
    }

    /**
     * The canvas the feature runs on, or null when it runs without a view.
     */
    public Canvas getCanvas() {
        return canvas;
    }

    /**
     * Runs the feature on the canvas's document.
     */
    public void start(Canvas canvas) {
        start(canvas.getGraph(), canvas);
    }

    /**
     * Runs the feature on a document; canvas may be null.
     */
    public void start(DocumentHandle document, Canvas canvas) {
        this.document = document;
        this.canvas = canvas;
        getAttributes();
        initLayouter();
        try {
            doLayout();
        } finally {
            cleanUp();
        }
        if (canvas != null) {
            canvas.repaint();
        }
    }

    /**
     * How the feature asks a view to draw; null, since no feature draws.
     */
    protected RenderSettings getRenderSettings() {
        return null;
    }

    /**
     * The feature's own style for a view; null for the view's default.
     */
    protected VisualStyle getVisualStyle() {
        return null;
    }

    /**
     * Whether the feature can run; every feature can.
     */
    public boolean isEnabled() {
        return true;
    }

    protected void initLayouter() {
    }

    protected void doLayout() {
    }

    protected void cleanUp() {
    }

    /**
     * A buffered feature's layout either completes or, when it throws, leaves the node boxes and
     * bends as they were.
     */
    protected void setBuffered(boolean buffered) {
        this.buffered = buffered;
    }

    /**
     * Runs a layouter on the document, if it can lay it out.
     */
    protected void runLayout(Layouter layouter) {
        Layouter run = buffered ? new LayoutRunner(layouter) : layouter;
        if (run.canLayout(document)) {
            run.doLayout(document);
        }
    }

    /**
     * Notes the data provider registered under the key, for restoreDataProvider.
     */
    protected void backupDataProvider(DocumentHandle graph, Object key) {
        backups.put(key, graph.getDataProvider(key));
    }

    /**
     * Puts back the data provider noted under the key, or removes the key where there was none.
     */
    protected void restoreDataProvider(DocumentHandle graph, Object key) {
        DataProvider provider = backups.remove(key);
        if (provider != null) {
            graph.addDataProvider(key, provider);
        } else {
            graph.removeDataProvider(key);
        }
    }
}
