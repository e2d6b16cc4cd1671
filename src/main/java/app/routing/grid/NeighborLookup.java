/*
 * Answers incoming and outgoing neighbour queries over the solver's variable graph by index. For a
 * variable index it walks that variable's links and maps each opposite variable back to an index
 * through the solver's index map. Neighbours with a lower index count as incoming and those with a
 * higher index as outgoing. identity and identityIndex return their argument unchanged, so the
 * ordering is by raw index.
 */
package app.routing.grid;

import app.base.Cursor;
import app.core.Link;
import app.core.SolverVar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class NeighborLookup {
    private final ScaleSolver solver;

    NeighborLookup(ScaleSolver solver) {
        this.solver = solver;
    }

    public int identity(int n) {
        return n;
    }

    public int identityIndex(int n) {
        return n;
    }

    public List getIncoming(int n) {
        return this.collectNeighbors(n, true);
    }

    public List getOutgoing(int n) {
        return this.collectNeighbors(n, false);
    }

    private List collectNeighbors(int n, boolean incoming) {
        boolean flag = Options.flag;
        ArrayList neighbors = null;
        int n2 = this.identity(n);
        SolverVar node = ScaleSolver.varsOf(this.solver)[n2];
        Cursor cursor = node.edges();
        while (cursor.hasNext()) {
            Object obj = cursor.next();
            Link edge = (Link)obj;
            if (flag) break;
            SolverVar opposite = edge.getSource() != node ? edge.getSource() : edge.getTarget();
            int n3 = ScaleSolver.indexVarOf(this.solver).getInt(opposite);
            int n4 = this.identityIndex(n3);
            // A self-loop or an equal index falls into neither list. Example: node 3 with
            // neighbours 1 and 7 gives incoming [1] and outgoing [7].
            if (incoming && n4 < n || !incoming && n4 > n) {
                if (neighbors == null) {
                    neighbors = new ArrayList(5);
                }
                neighbors.add(new Integer(n3));
            }
            cursor.advance();
            if (flag) break;
        }
        // When nothing matches, the shared empty list is returned instead of a new list.
        if (neighbors == null) {
            return Collections.EMPTY_LIST;
        }
        return Collections.unmodifiableList(neighbors);
    }
}
