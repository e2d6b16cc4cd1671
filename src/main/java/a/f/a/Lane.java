package a.f.a;

import a.geom.Insets2;
import app.layout.partition.GridDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * A column or a row of a table: its size across the lane direction, minimum size, insets and
 * nested lanes. The size never falls below the minimum. As a lane of the partition grid that a
 * router works on, it also has the position and size that the router computes for it.
 */
abstract class Lane implements GridDescriptor {
    final C table;
    final List<Lane> children = new ArrayList<>();
    private double minimum;
    private double size;
    private Insets2 insets;
    double computedPosition;
    double computedSize;

    Lane(C table, double size, double minimum, Insets2 insets) {
        this.table = table;
        this.minimum = minimum;
        this.size = Math.max(size, minimum);
        this.insets = insets == null ? new Insets2(0, 0, 0, 0) : insets;
    }

    double size() {
        return size;
    }

    void setSize(double size) {
        this.size = Math.max(size, minimum);
        table.lanesChanged();
    }

    double minimum() {
        return minimum;
    }

    void setMinimum(double minimum) {
        this.minimum = minimum;
        setSize(size);
    }

    public Insets2 getInsets() {
        return insets;
    }

    public void setInsets(Insets2 insets) {
        this.insets = insets;
    }

    /**
     * The size the lane takes: its own, or that of its nested lanes plus its insets when larger.
     */
    double extent(boolean columns) {
        double border = columns ? insets.left + insets.right : insets.top + insets.bottom;
        return children.isEmpty() ? size : Math.max(size, C.extent(children, columns) + border);
    }

    /**
     * The lane's index among the lanes of its kind in the table layout; -1 for a nested lane.
     */
    public double getPosition() {
        return lanes().indexOf(this);
    }

    /**
     * Where a top-level lane starts in world coordinates: the table's left (top) side, its insets
     * and the lanes before it.
     */
    public double getOriginalPosition() {
        boolean columns = this instanceof Column;
        Insets2 border = table.getLayout().getInsets();
        double at = columns ? table.getX() + border.left : table.getY() + border.top;
        for (Object lane : lanes()) {
            if (lane == this) {
                break;
            }
            at += ((Lane) lane).extent(columns);
        }
        return at;
    }

    private List lanes() {
        return this instanceof Column ? table.getLayout().getColumns() : table.getLayout().getRows();
    }

    public double getComputedPosition() {
        return computedPosition;
    }

    public void setComputedPosition(double position) {
        computedPosition = position;
    }
}
