package app.table;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A tool for zooming to areas.
 */
public class AreaZoomTool extends BoxSelectTool {
    
    private Cursor savedCursor;
    private Cursor zoomCursor = Cursor.getDefaultCursor();
    private boolean areaZoomEnabled = false;
    
    /**
     * Construct the AreaZoomTool with default settings.
     */
    public AreaZoomTool() {
        super();
        setMode("NAVIGATION_AREAZOOM");
    }
    
    /**
     * Overridden here to do nothing.
     * @param aSelectionBox a Rectangle object describing the box.
     * @param dragComplete a boolean indicating if the drag
     * operation is completed yet.
     */
    protected void selectionBoxAction(Rectangle aSelectionBox, boolean dragComplete) {
    }
    
    /**
     * Overridden to save the view cursor and set the zoom cursor on activation,
     * and to restore the saved cursor on deactivation.
     * @param active the boolean state of the tool
     */
    public void setActive(boolean active) {
        super.setActive(active);
        // The zoom cursor is read on activation, so a cursor set while the tool is active only
        // shows from the next activation.
        if(active) {
            savedCursor = view.getCursor();
            view.setCursor(zoomCursor);
        } else {
            view.setCursor(savedCursor);
        }
    }
    
    /**
     * Enlarges the selection box to a minimum size, determines the zoom and center
     * that fit the box and then zooms there using {@link #zoomAroundPoint(double, Point2D)}.
     * @param selectionBox the box to adjust
     * @param dragComplete true if drag is complete
     */
    protected void adjustSelectionBox(Rectangle2D.Double selectionBox, boolean dragComplete) {
        double oldzoom = view.getZoom();
        // The minimum box side is 20 view pixels, expressed in world units. At zoom 2 it is 10, so
        // a box 4 wide moves left by 3 and becomes 10 wide, keeping its center.
        double zoom_amt = 20.0 / oldzoom;
        if(selectionBox.width < zoom_amt) {
            selectionBox.x -= (zoom_amt - selectionBox.width) / 2.0;
            selectionBox.width = zoom_amt;
        }
        if(selectionBox.height < zoom_amt) {
            selectionBox.y -= (zoom_amt - selectionBox.height) / 2.0;
            selectionBox.height = zoom_amt;
        }
        
        // zoomToArea is used only to compute the target zoom and center. The old state is restored
        // right afterwards, so zoomAroundPoint starts from where the view was.
        Point2D oldcenter = view.getCenter();
        view.zoomToArea(selectionBox.x, selectionBox.y, selectionBox.width, selectionBox.height);

        double newzoom = view.getZoom();
        Point2D newcenter = view.getCenter();
        view.setZoom(oldzoom);
        view.setCenter(oldcenter.getX(), oldcenter.getY());
        zoomAroundPoint(newzoom, newcenter);
    }
    
    protected void zoomAroundPoint(double zoom, Point2D center) {
        // The areaZoomEnabled flag becomes the animate argument.
        zoomAroundPointAnimated(zoom, center, isAreaZoomEnabled());
    }

    /**
     * Zooms the view to the given zoom and center, passing on the given flag,
     * and updates the view.
     */
    protected void zoomAroundPointAnimated(double zoom, Point2D center, boolean animate) {
        view.zoomTo(zoom, center, animate);
        view.repaint();
    }
    
    /**
     * Get the zoomCursor.
     * @return the zoomCursor
     */
    public Cursor getZoomCursor() {
        return zoomCursor;
    }
    
    /**
     * Set the zoomCursor. This is the cursor that is set on the view
     * while this tool is active.
     * @param zoomCursor the cursor used during zooming
     */
    public void setZoomCursor(Cursor zoomCursor) {
        this.zoomCursor = zoomCursor;
    }
    
    /**
     * Sets the flag that zoomAroundPoint() passes on to zoomAroundPointAnimated().
     * @param areaZoomEnabled the state to set the <code>areaZoomEnabled</code> property.
     * @see app.table.AreaZoomTool#zoomAroundPoint
     */
    public void setAreaZoomEnabled(boolean areaZoomEnabled) {
        this.areaZoomEnabled = areaZoomEnabled;
    }
    
    /**
     * Returns the state of <code>areaZoomEnabled</code> property.
     * Used in zoomAroundPoint() as the flag passed on to zoomAroundPointAnimated().
     * @return state of <code>areaZoomEnabled</code> property.
     * @see app.table.AreaZoomTool#zoomAroundPoint
     */
    public boolean isAreaZoomEnabled() {
        return areaZoomEnabled;
    }
}
