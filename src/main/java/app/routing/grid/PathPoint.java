package app.routing.grid;

import app.base.Item;
import app.base.Shape;
import app.graph.Node;
import app.geom.Box;
import app.geom.Positioned;

import java.util.Collections;
import java.util.List;

/**
 * A point with a center, a kind and two side offsets. The kind decides in
 * which direction the offsets are applied to the center.
 */
abstract class PathPoint implements Positioned {

    /**
     * Kinds 1 and 3 subtract offsets from x, the others add them. Kinds 0 and 1 subtract from y,
     * while 2 and 3 add. With center (10,10) and left offset 2, kind 1 gives (8,8) and kind 2
     * gives (12,12).
     */
    public static final byte KIND_START = 0;
    public static final byte KIND_INNER_LEFT = 1;

    public static final byte KIND_END = 2;
    public static final byte KIND_INNER_RIGHT = 3;

    private final Item owner;
    private final double centerX;
    private final double centerY;

    private final byte kind;

    private boolean selected;
    /**
     * getWeight and setWeight use bendWeight, not this field.
     */
    double weight;
    Node target;

    private double leftOffset;
    private double rightOffset;

    private double bendWeight;

    private double extent;

    protected PathPoint(Item owner, double x, double y, byte kind) {
        this.owner = owner;
        this.centerX = x;
        this.centerY = y;
        this.kind = kind;
    }

    /**
     * Returns the kind of this point.
     */
    public byte getKind() {
        return kind;
    }

    /**
     * Returns whether the offsets are subtracted from the center x-coordinate.
     */
    public boolean isHorizontalKind() {
        return kind == KIND_INNER_LEFT || kind == KIND_INNER_RIGHT;
    }

    /**
     * Returns whether the offsets are subtracted from the center y-coordinate.
     */
    public boolean isLeftSide() {
        return kind == KIND_START || kind == KIND_INNER_LEFT;
    }

    /**
     * Returns whether the kind is an inner left or an end point.
     */
    public boolean isRightSide() {
        // Kind 1 counts as both left side and right side.
        return kind == KIND_INNER_LEFT || kind == KIND_END;
    }

    /**
     * Returns the item that owns the point.
     */
    public Item getOwner() {
        return owner;
    }

    /**
     * Returns the x-coordinate of the center side.
     */
    public double getCenterX()    {
        return centerX;
    }

    /**
     * Returns the y-coordinate of the center side.
     */
    public double getCenterY()    {
        return centerY;
    }

    /**
     * Returns the x-coordinate of the left side.
     */
    public double getLeftX() {
        if (isHorizontalKind()) {
            return centerX - leftOffset;
        } else {
            return centerX + leftOffset;
        }
    }

    /**
     * Returns the y-coordinate of the left side.
     */
    public double getLeftY() {
        if (isLeftSide()) {
            return centerY - leftOffset;
        } else {
            return centerY + leftOffset;
        }
    }

    /**
     * Returns the x-coordinate of the right side.
     */
    public double getRightX() {
        if (isHorizontalKind()) {
            return centerX - rightOffset;
        } else {
            return centerX + rightOffset;
        }
    }

    /**
     * Returns the y-coordinate of the right side.
     */
    public double getRightY() {
        if (isLeftSide()) {
            return centerY - rightOffset;
        } else {
            return centerY + rightOffset;
        }
    }

    protected double getLeftOffset() {
        return leftOffset;
    }

    protected void setLeftOffset(double lw) {
        leftOffset = lw;
    }

    protected double getRightOffset() {
        return rightOffset;
    }

    protected void setRightOffset(double rw) {
        rightOffset = rw;
    }

    public double getWeight() {
        return bendWeight;
    }

    public void setWeight(double weight) {
        this.bendWeight = weight;
    }

    public double getExtent() {
        return extent;
    }

    public void setExtent(double extent) {
        this.extent = extent;
    }

    public Object getData() {
        return null;
    }

    public List getNeighbors() {
        return Collections.EMPTY_LIST;
    }

    public boolean isSelected() {
        return selected;
    }

    protected void setSelected(boolean selected) {
        this.selected = selected;
    }

    public abstract Shape createShape();

    /**
     * The 1e-6 threshold keeps touching or nearly equal edges from counting. X only gives START,
     * both give INNER_LEFT, neither gives END, and Y only gives INNER_RIGHT. If other spans x 0..5
     * and self starts at x 10 with overlapping y, the result is START.
     */
    public static byte compareSides(Box self, Box other) {
        double threshold = 1e-6;

        boolean increasingX = Math.min(
                other.getMin().x, other.getMax().x) + threshold < self.getMin().x;
        boolean increasingY = Math.min(
                self.getMin().y, self.getMax().y) + threshold < other.getMin().y;

        if (increasingX && !increasingY) {
            return PathPoint.KIND_START;
        }

        if (increasingX) {
            return PathPoint.KIND_INNER_LEFT;
        }

        if (!increasingY) {
            return PathPoint.KIND_END;
        }

        // Only increasing y
        return PathPoint.KIND_INNER_RIGHT;
    }

    /**
     * Reads the field directly, bypassing the protected getter.
     */
    static double getLeftOffsetOf(PathPoint anchor) {
        return anchor.leftOffset;
    }
}
