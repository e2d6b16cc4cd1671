package app.view;

import app.table.Canvas;
import app.table.DocumentHandle;

import java.awt.geom.Rectangle2D;

/**
 * The viewport of an export: the clipped region with a margin, and the image size, either from the
 * scaling factor or from a custom width or height that keeps the aspect ratio.
 */
public class ViewSettings {
    public static final int USE_ORIGINAL_SIZE = 0;
    public static final int USE_CUSTOM_WIDTH = 1;
    public static final int USE_CUSTOM_HEIGHT = 2;
    public static final int CLIP_GRAPH = 0;
    public static final int CLIP_VIEW = 1;

    private int sizeType = USE_ORIGINAL_SIZE;
    private int customWidth = 500;
    private int customHeight = 500;
    private int margin = 15;
    private int clipType = CLIP_GRAPH;
    private double scalingFactor = 1;
    private DocumentHandle graph;
    private Canvas referenceCanvas;

    public void setGraph(DocumentHandle graph) {
        this.graph = graph;
    }

    public void setReferenceCanvas(Canvas referenceCanvas) {
        this.referenceCanvas = referenceCanvas;
    }

    /**
     * Sizes the canvas and sets its zoom and centre so that it shows the region. Clipping to the
     * view uses the graph's bounds while the reference canvas has no size (was never shown).
     */
    public void applyTo(Canvas canvas) {
        Rectangle2D region = null;
        if (clipType == CLIP_VIEW && referenceCanvas != null && referenceCanvas.getWidth() > 0 && referenceCanvas.getHeight() > 0) {
            region = referenceCanvas.toWorld(new Rectangle2D.Double(0, 0, referenceCanvas.getWidth(), referenceCanvas.getHeight()));
        }
        if (region == null) {
            region = graph != null ? graph.getBounds() : null;
        }
        if (region == null) {
            region = new Rectangle2D.Double();
        }
        region = new Rectangle2D.Double(region.getX() - margin, region.getY() - margin,
                region.getWidth() + 2 * margin, region.getHeight() + 2 * margin);
        double zoom = scalingFactor;
        if (sizeType == USE_CUSTOM_WIDTH) {
            zoom = customWidth / Math.max(region.getWidth(), 1);
        } else if (sizeType == USE_CUSTOM_HEIGHT) {
            zoom = customHeight / Math.max(region.getHeight(), 1);
        }
        canvas.setSize((int) Math.max(Math.round(region.getWidth() * zoom), 1), (int) Math.max(Math.round(region.getHeight() * zoom), 1));
        canvas.setZoom(zoom);
        canvas.setCenter(region.getCenterX(), region.getCenterY());
    }

    public int getSizeType() {
        return sizeType;
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
    }

    public int getCustomWidth() {
        return customWidth;
    }

    public void setCustomWidth(int customWidth) {
        this.customWidth = customWidth;
    }

    public int getCustomHeight() {
        return customHeight;
    }

    public void setCustomHeight(int customHeight) {
        this.customHeight = customHeight;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getClipType() {
        return clipType;
    }

    public void setClipType(int clipType) {
        this.clipType = clipType;
    }

    public double getScalingFactor() {
        return scalingFactor;
    }

    public void setScalingFactor(double scalingFactor) {
        this.scalingFactor = scalingFactor;
    }
}
