/*
 * Checks that Host splits a 100 by 80 area into grid cells around three overlapping rectangles.
 * The cells must not overlap and must exactly cover the area. Each cell must lie wholly inside or
 * wholly outside every rectangle, and getItems must list exactly the rectangles a cell lies
 * inside.
 */
package app.routing.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Rect;

import java.util.List;

import org.junit.jupiter.api.Test;

class HostTest {
    @Test
    void cellsTileTheBoundsAndLieInsideOrOutsideEachObstacle() {
        // Rectangle b overlaps a. Rectangle c runs from x = -20 to 180, so it crosses both side
        // edges of the bounds.
        List<Entry> entries = List.of(new Entry(new Rect(10, 10, 30, 20), "a"), new Entry(new Rect(25, 0, 40, 15), "b"),
                new Entry(new Rect(-20, 40, 200, 5), "c"));
        Host host = new Host();
        host.setBounds(entries, new Rect(0, 0, 100, 80));
        // The query rectangle is far larger than the bounds, so all cells are expected back.
        List<GridCell> cells = host.findByBounds(new Rect(-1000, -1000, 2000, 2000));
        double area = 0;
        for (GridCell cell : cells) {
            Rect r = cell.getBounds();
            area += r.getWidth() * r.getHeight();
            for (GridCell other : cells) {
                assertTrue(other == cell || !other.getBounds().intersects(r));
            }
            for (Entry entry : entries) {
                Rect e = entry.getBounds();
                boolean inside = r.getX() >= e.getX() && r.getY() >= e.getY() && r.getX() + r.getWidth() <= e.getX() + e.getWidth()
                        && r.getY() + r.getHeight() <= e.getY() + e.getHeight();
                assertTrue(inside || !e.intersects(r));
                assertEquals(inside, host.getItems(cell).contains(entry));
            }
        }
        // Because the cells were shown not to overlap, a total of exactly 8000 means they cover
        // the bounds with no gap.
        assertEquals(100 * 80, area, 1e-9);
    }
}
