package app.routing.grid;

import app.geom.Rect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

/**
 * The partition of a routing run: the bounds cut into rectangular cells by the lines of every side
 * of every obstacle box, so that each cell lies wholly inside or wholly outside each box. It tells
 * its listeners of the cells (the bounds as one cell, its parts, each part final) and answers
 * neighbour and range queries.
 */
class Host implements Attachable {
    private final List<Listener> listeners = new ArrayList<>();
    private final HashMap<GraphNode, List<Entry>> itemsByCell = new HashMap<>();
    private Rect bounds;
    private double[] xs = new double[0];
    private double[] ys = new double[0];
    private GraphNode[][] cells = new GraphNode[0][0];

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
        GraphNode root = new GraphNode(bounds, -1, -1);
        cells = new GraphNode[xs.length - 1][ys.length - 1];
        List<GraphNode> parts = new ArrayList<>();
        for (int i = 0; i < xs.length - 1; i++) {
            for (int j = 0; j < ys.length - 1; j++) {
                cells[i][j] = new GraphNode(new Rect(xs[i], ys[j], xs[i + 1] - xs[i], ys[j + 1] - ys[j]), i, j);
                itemsByCell.put(cells[i][j], new ArrayList<>());
                parts.add(cells[i][j]);
            }
        }
        for (Entry entry : (List<Entry>) entries) {
            for (GraphNode cell : findEntries(entry)) {
                itemsByCell.get(cell).add(entry);
            }
        }
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onChange(root);
        }
        for (GraphNode part : parts) {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onChange(part);
            }
        }
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onLayout(root, parts);
        }
        for (GraphNode part : parts) {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.beginPaint(part);
            }
        }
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
    List findOutgoing(GraphNode cell) {
        List<GraphNode> result = new ArrayList<>(4);
        int[][] steps = {{0, -1}, {0, 1}, {1, 0}, {-1, 0}};
        for (int[] step : steps) {
            int i = cell.column + step[0];
            int j = cell.row + step[1];
            if (i >= 0 && j >= 0 && i < cells.length && j < cells[i].length) {
                result.add(cells[i][j]);
            }
        }
        return result;
    }

    /**
     * The entries whose box covers the cell.
     */
    List getItems(GraphNode cell) {
        return itemsByCell.get(cell);
    }

    /**
     * The cells that the entry's box covers.
     */
    List<GraphNode> findEntries(Entry entry) {
        return findByBounds(entry.getBounds());
    }

    /**
     * The cells that share an area with the box.
     */
    List<GraphNode> findByBounds(Rect box) {
        List<GraphNode> result = new ArrayList<>();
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
        return result;
    }

    Rect getBounds() {
        return bounds;
    }

    /**
     * Drops the cells; setBounds must run again before the next query.
     */
    void reset() {
        itemsByCell.clear();
        cells = new GraphNode[0][0];
        xs = new double[0];
        ys = new double[0];
        bounds = null;
    }
}
