/*
 * Models a corner of an orthogonal route, where one horizontal and one vertical segment meet. The
 * corner is placed at the vertical leg's x and the horizontal leg's y. A side code records which
 * way each leg leaves the corner. create sizes the corner's right offset from the free space
 * around it, while createWithWeight uses a given weight for the weight and both offsets and marks
 * the corner selected. The bounding square is built from the right offset and cached on the first
 * getBounds call, so the offset must be set before that call. createShape returns the single
 * corner point, or two points cut back along each leg by the weight.
 */
package app.routing.grid;

import app.geom.Point;
import app.geom.Rect;
import app.geom.LineSegment;
import app.graph.ObjectList;
import app.layout.Margins;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class RouteCorner extends PathPoint 
{
    /**
     * The two legs in the order the factories receive them; createShape uses this order to decide
     * which point comes first.
     */
    final LineSegment startSegment;
    final LineSegment endSegment;
    /**
     * Edge groups of the route cells on both sides of the corner: zero, one or two entries, with
     * nulls skipped.
     */
    private List labels;
    private RoutePath layout;
    private int index;
    /**
     * Group of the cell after the corner (cell index + 1), possibly null; getData returns it.
     */
    private Object lastLabel;
    /**
     * Cached result of computeBounds, filled lazily by getBounds.
     */
    private Rect bounds;

    /**
     * Builds an unselected corner whose right offset is the clearance; count is the number of
     * corners in the path and is used to detect the last one.
     */
    public static RouteCorner create(LineSegment first, LineSegment last, RoutePath path, int index, int count, RoutingContext context) 
    {
        RouteCorner segment = createInternal(first, last, path, index, false);
        segment.setRightOffset(segment.computeClearance(count, context));
        return segment;
    }

    /**
     * Builds a selected corner whose weight, left offset and right offset all take the given
     * value, skipping the clearance computation.
     */
    public static RouteCorner createWithWeight(LineSegment first, LineSegment last, RoutePath path, int index, double weight) 
    {
        RouteCorner segment = createInternal(first, last, path, index, true);
        segment.setWeight(weight);
        segment.setLeftOffset(weight);
        segment.setRightOffset(weight);
        return segment;
    }

    private static RouteCorner createInternal(LineSegment first, LineSegment last, RoutePath path, int index, boolean selected) 
    {
        // Expects one horizontal and one vertical segment; both are assumed to start or end at the
        // corner.
        LineSegment horizontal = Options.isHorizontal(first) ? first : last;
        LineSegment vertical = Options.isVertical(first) ? first : last;
        double x = vertical.getStart().x;
        double y = horizontal.getStart().y;
        // The kind follows the legs away from the corner: y is subtracted for a leg going up, x
        // for a leg going left.
        byte sides = (byte) ((far(vertical, x, y).y < y ? 0 : 2) + (far(horizontal, x, y).x < x ? 1 : 0));
        // Example: for a corner at (10,10), a vertical leg ending at (10,0) gives 0 and a
        // horizontal leg ending at (0,10) adds 1, so sides is 1; legs leaving downward and to the
        // right give 2.
        return new RouteCorner(first, last, path, index, x, y, sides, selected);
    }

    /**
     * The end of the segment away from the corner.
     */
    private static Point far(LineSegment segment, double x, double y) {
        // Exact comparison works because the corner's x and y are copied from these segments' own
        // start coordinates; if the start is not at the corner, the start itself is the far end.
        return segment.getStart().x == x && segment.getStart().y == y ? segment.getEnd() : segment.getStart();
    }

    RouteCorner(LineSegment startSegment, LineSegment endSegment, RoutePath layout, int index, double x, double y, byte sides, boolean selected) 
    {
        super(layout.getEdge(), x, y, sides);
        this.layout = layout;
        this.startSegment = startSegment;
        this.endSegment = endSegment;
        this.index = index;
        this.setSelected(selected);
        // The path must have cells at both index and index + 1.
        EdgeGroup firstGroup = layout.getCell(index).getGroup();
        EdgeGroup lastGroup = layout.getCell(index + 1).getGroup();
        this.lastLabel = lastGroup;
        if (firstGroup != null || lastGroup != null) 
        {
            this.labels = new ArrayList();
            if (Options.debugMode) 
            {
                this.labels = Collections.EMPTY_LIST;
            }
        } 
        else 
        {
            // The shared immutable empty list is used when neither neighbouring cell belongs to a
            // group.
            this.labels = Collections.EMPTY_LIST;
        }
        if (firstGroup != null) 
        {
            // The group before the corner is added before the group after it.
            this.labels.add(firstGroup);
        }
        if (lastGroup != null) 
        {
            this.labels.add(lastGroup);
        }

    }

    public Object getData() 
    {
        return this.lastLabel;
    }

    public List getNeighbors() 
    {
        // Returns the internal list itself, not a copy.
        return this.labels;
    }

    private Rect computeBounds() 
    {
        // The square's side equals the right offset; per the side flags, its corner is shifted
        // left and/or up from the route corner so that the square covers the legs.
        double size = this.getRightOffset();
        return new Rect(this.getCenterX() - (this.isHorizontalKind() ? size : 0.0D), this.getCenterY() - (this.isLeftSide() ? size : 0.0D), size, size);
    }

    public Rect getBounds() 
    {
        // Computed only once, so later changes to the right offset are not reflected here.
        if (this.bounds == null) 
        {
            this.bounds = this.computeBounds();
        }
        return this.bounds;
    }

    // Free space for this segment, limited by the end nodes' margins and the neighbouring obstacles.
    private double computeClearance(int count, RoutingContext context) 
    {
        boolean debug = Options.debugMode;
        double startLength = this.startSegment.getLength();
        // Only the first corner reserves room on its start leg: node spacing plus the source
        // node's margin on the side the leg leaves from.
        if (this.index == 0) 
        {
            Margins margins = Margins.of(context.getGraph(), ((app.graph.Edge) this.getOwner()).source());
            double reserved = context.getOptions().getRoutingSettings().getNodeSpacing();
            startMargin: 
            {
                // The deltas are compared against a tolerance of 1e-6; a leg with neither delta
                // beyond it falls through to the left margin. Example: a start leg 50 long heading
                // down, with node spacing 10 and bottom margin 5, keeps 50 - 15 = 35.
                if (this.startSegment.getDeltaY() > 1.0E-6D) 
                {
                    reserved += margins.bottom;
                    if (!debug) 
                    {
                        break startMargin;
                    }
                }
                if (this.startSegment.getDeltaY() < -1.0E-6D) 
                {
                    reserved += margins.top;
                    if (!debug) 
                    {
                        break startMargin;
                    }
                }
                if (this.startSegment.getDeltaX() > 1.0E-6D) 
                {
                    reserved += margins.right;
                    if (debug) 
                    {
                        reserved += margins.left;
                    }
                } 
                else 
                {
                    reserved += margins.left;
                }
            }
            // Clamped at zero, so a leg shorter than its reserve gives no space rather than
            // negative space.
            startLength = Math.max(0.0D, startLength - reserved);
        }
        double endLength = this.endSegment.getLength();
        // Only the last corner trims its end leg: group spacing plus the target's margin on the
        // side the leg enters. A path with a single corner trims both legs.
        if (this.index == count - 1) 
        {
            Margins margins = Margins.of(context.getGraph(), ((app.graph.Edge) this.getOwner()).target());
            double reserved = context.getOptions().getRoutingSettings().getGroupSpacing();
            endMargin: 
            {
                // A leg moving down enters the target through its top, so the top margin applies,
                // and so on for the other directions.
                if (this.endSegment.getDeltaY() > 1.0E-6D) 
                {
                    reserved += margins.top;
                    if (!debug) 
                    {
                        break endMargin;
                    }
                }
                if (this.endSegment.getDeltaY() < -1.0E-6D) 
                {
                    reserved += margins.bottom;
                    if (!debug) 
                    {
                        break endMargin;
                    }
                }
                if (this.endSegment.getDeltaX() > 1.0E-6D) 
                {
                    reserved += margins.left;
                    if (debug) 
                    {
                        reserved += margins.right;
                    }
                } 
                else 
                {
                    reserved += margins.right;
                }
            }
            endLength = Math.max(0.0D, endLength - reserved);
        }
        // The clearance can never exceed the shorter of the two usable leg lengths.
        double minimum = Math.min(startLength, endLength);
        // Obstacle boxes before and after this corner, indexed like the corners; a null entry adds
        // no limit.
        ObstacleBounds previous = this.layout.leadingObstacles[this.index];
        ObstacleBounds next = this.layout.trailingObstacles[this.index];
        if (previous != null) 
        {
            double toMaxY = Math.abs(this.getCenterY() - previous.getMaxY());
            double toMinY = Math.abs(this.getCenterY() - previous.getMinY());
            double across;
            if (!this.isLeftSide()) 
            {
                // Outside the left-side kind, the clearance is capped by the vertical distance to
                // the box's minY edge, and the maxY distance is kept for the corner test below.
                minimum = Math.min(minimum, toMinY);
                across = toMaxY;
                if (debug) 
                {
                    minimum = Math.min(minimum, toMaxY);
                    across = toMinY;
                }
            } 
            else 
            {
                minimum = Math.min(minimum, toMaxY);
                across = toMinY;
            }

            double along;
            if (this.isHorizontalKind()) 
            {
                along = Math.abs(this.getCenterX() - (previous.getMaxX()));
                if (debug) 
                {
                    along = Math.abs(this.getCenterX() - (previous.getMinX()));
                }
            } 
            else 
            {
                along = Math.abs(this.getCenterX() - (previous.getMinX()));
            }

            // along + across is the Manhattan distance from the corner to one corner of the
            // obstacle box, so the clearance square cannot reach past that corner of the box.
            minimum = Math.min(minimum, along + across);
        }

        if (next != null) 
        {
            // The following box is tested the same way with the axes swapped: horizontal distance
            // caps the clearance, and the vertical distance completes the corner test.
            double toMaxX = Math.abs(this.getCenterX() - (next.getMaxX()));
            double toMinX = Math.abs(this.getCenterX() - (next.getMinX()));
            double across;
            if (this.isHorizontalKind()) 
            {
                minimum = Math.min(minimum, toMaxX);
                across = toMinX;
                if (debug) 
                {
                    minimum = Math.min(minimum, toMinX);
                    across = toMaxX;
                }
            } 
            else 
            {
                minimum = Math.min(minimum, toMinX);
                across = toMaxX;
            }

            double along;
            if (this.isLeftSide()) 
            {
                along = Math.abs(this.getCenterY() - next.getMaxY());
                if (debug) 
                {
                    along = Math.abs(this.getCenterY() - next.getMinY());
                }
            } 
            else 
            {
                along = Math.abs(this.getCenterY() - (next.getMinY()));
            }

            minimum = Math.min(minimum, along + across);
        }

        // Smallest of the trimmed leg lengths and all obstacle limits.
        return minimum;
    }

    @Override
    public ObjectList createShape() 
    {
        ObjectList points = new ObjectList();
        double x = this.getCenterX();
        double y = this.getCenterY();
        double weight = this.getWeight();
        // A weight below 1e-6 is treated as zero: the corner stays a single sharp point.
        if (weight < 1.0E-6D) 
        {
            points.add(new Point(x, y));
            return points;
        } 
        else 
        {
            double firstX = x;
            double firstY;
            double secondX;
            double secondY = y;
            // One point moves along the vertical leg by the weight and the other along the
            // horizontal leg, in the directions given by the side flags.
            if (this.isLeftSide()) 
            {
                firstY = y - weight;
            } 
            else 
            {
                firstY = y + weight;
            }

            if (this.isHorizontalKind()) 
            {
                secondX = x - weight;
            } 
            else 
            {
                secondX = x + weight;
            }

            // Points follow the route: when the first leg is vertical, the point on it comes
            // first. Example: for corner (100,50), weight 8, not left-side and of the horizontal
            // kind, the result is (100,58) then (92,50).
            if (Options.isVertical(this.startSegment)) 
            {
                points.add(new Point(firstX, firstY));
                points.add(new Point(secondX, secondY));
                if (!Options.debugMode) 
                {
                    return points;
                }
            }

            // When the first leg is horizontal, the horizontal-leg point leads.
            points.add(new Point(secondX, secondY));
            points.add(new Point(firstX, firstY));
            return points;
        }
    }

}
