package a.f.a;

import a.geom.Insets2;

import java.util.ArrayList;
import java.util.List;

/**
 * A column or a row of a table: its size across the lane direction, minimum size, insets and
 * nested lanes. The size never falls below the minimum.
 */
abstract class Lane {
    final C table;
    final List<Lane> children = new ArrayList<>();
    private double minimum;
    private double size;
    private Insets2 insets;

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
        double inner = 0;
        for (Lane child : children) {
            inner += child.extent(columns);
        }
        double border = columns ? insets.left + insets.right : insets.top + insets.bottom;
        return children.isEmpty() ? size : Math.max(size, inner + border);
    }
}
