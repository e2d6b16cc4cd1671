package app.routing.grid;

import app.geom.Rect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The partition of a routing run: the bounds cut into rows and columns by the lines of every side
 * of every obstacle box, and the neighbouring parts of a row that the same boxes cover joined into
 * one cell, so that each cell lies wholly inside or wholly outside each box. It tells its
 * listeners of the cells (the bounds as one cell, its parts, each part final) and answers
 * neighbour and range queries.
 */
class Host implements Attachable {
    private final List<Listener> listeners = new ArrayList<>();
    private final HashMap<GridCell, List<Entry>> itemsByCell = new HashMap<>();
    private Rect bounds;
    private double[] xs = new double[0];
    private double[] ys = new double[0];
    /**
     * The cell of each part of the grid, by column and row.
     */
    private GridCell[][] cells = new GridCell[0][0];

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Cuts the bounds by the boxes of the entries; the parts of the boxes outside the bounds are
     * left out.
     */
    void setBounds(List entries, Rect bounds) {
        this.bounds = bounds;
        xs = lines(entries, bounds.getX(), bounds.getX() + bounds.getWidth(), true);
        ys = lines(entries, bounds.getY(), bounds.getY() + bounds.getHeight(), false);
        int columns = xs.length - 1;
        int rows = ys.length - 1;
        List<Entry>[][] covering = new List[columns][rows];
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                covering[i][j] = new ArrayList<>();
            }
        }
        for (Entry entry : (List<Entry>) entries) {
            Rect box = entry.getBounds();
            for (int i = first(xs, box.getX()); i < columns && xs[i + 1] <= box.getX() + box.getWidth(); i++) {
                for (int j = first(ys, box.getY()); j < rows && ys[j + 1] <= box.getY() + box.getHeight(); j++) {
                    covering[i][j].add(entry);
                }
            }
        }
        GridCell root = new GridCell(bounds, 0, columns - 1, -1);
        cells = new GridCell[columns][rows];
        List<GridCell> parts = new ArrayList<>();
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < columns; ) {
                int last = i;
                while (last + 1 < columns && covering[last + 1][j].equals(covering[i][j])) {
                    last++;
                }
                GridCell cell = new GridCell(new Rect(xs[i], ys[j], xs[last + 1] - xs[i], ys[j + 1] - ys[j]), i, last, j);
                itemsByCell.put(cell, covering[i][j]);
                parts.add(cell);
                for (; i <= last; i++) {
                    cells[i][j] = cell;
                }
            }
        }
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onChange(root);
        }
        for (GridCell part : parts) {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onChange(part);
            }
        }
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onLayout(root, parts);
        }
        for (GridCell part : parts) {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.beginPaint(part);
            }
        }
    }

    /**
     * The index of the first line at or above the value, less one when the value lies on no line.
     */
    private static int first(double[] lines, double value) {
        int k = Arrays.binarySearch(lines, value);
        return Math.max(0, k >= 0 ? k : -k - 2);
    }

    private static double[] lines(List entries, double min, double max, boolean horizontal) {
        TreeSet<Double> lines = new TreeSet<>(Arrays.asList(min, max));
        for (Entry entry : (List<Entry>) entries) {
            Rect b = entry.getBounds();
            double low = horizontal ? b.getX() : b.getY();
            double high = low + (horizontal ? b.getWidth() : b.getHeight());
            for (double line : new double[] {low, high}) {
                if (line > min && line < max) {
                    lines.add(line);
                }
            }
        }
        double[] result = new double[lines.size()];
        int i = 0;
        for (double line : lines) {
            result[i++] = line;
        }
        return result;
    }

    /**
     * The cells that share a border part of positive length with the cell.
     */
    List findOutgoing(GridCell cell) {
        Set<GridCell> result = new LinkedHashSet<>();
        for (int j : new int[] {cell.row - 1, cell.row + 1}) {
            for (int i = cell.column; j >= 0 && j < ys.length - 1 && i <= cell.lastColumn; i++) {
                result.add(cells[i][j]);
            }
        }
        if (cell.lastColumn + 1 < xs.length - 1) {
            result.add(cells[cell.lastColumn + 1][cell.row]);
        }
        if (cell.column > 0) {
            result.add(cells[cell.column - 1][cell.row]);
        }
        return new ArrayList<>(result);
    }

    /**
     * The entries whose box covers the cell.
     */
    List getItems(GridCell cell) {
        return itemsByCell.get(cell);
    }

    /**
     * The cells that the entry's box covers.
     */
    List<GridCell> findEntries(Entry entry) {
        return findByBounds(entry.getBounds());
    }

    /**
     * The cells that share an area with the box.
     */
    List<GridCell> findByBounds(Rect box) {
        Set<GridCell> result = new LinkedHashSet<>();
        for (int i = 0; i < xs.length - 1; i++) {
            if (xs[i + 1] <= box.getX() || xs[i] >= box.getX() + box.getWidth()) {
                continue;
            }
            for (int j = 0; j < ys.length - 1; j++) {
                if (ys[j + 1] > box.getY() && ys[j] < box.getY() + box.getHeight()) {
                    result.add(cells[i][j]);
                }
            }
        }
        return new ArrayList<>(result);
    }

    Rect getBounds() {
        return bounds;
    }

    /**
     * Drops the cells; setBounds must run again before the next query.
     */
    void reset() {
        itemsByCell.clear();
        cells = new GridCell[0][0];
        xs = new double[0];
        ys = new double[0];
        bounds = null;
    }
}
