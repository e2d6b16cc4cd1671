package app.layout;

import app.table.Canvas;
import app.table.DocumentHandle;
import app.ui.editor.AttributeMap;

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

    protected void initLayouter() {
    }

    protected void doLayout() {
    }

    protected void cleanUp() {
    }

    /**
     * Runs a layouter on the document, if it can lay it out.
     */
    protected void runLayout(GraphKeys layouter) {
        if (layouter.canLayout(document)) {
            layouter.doLayout(document);
        }
    }
}
