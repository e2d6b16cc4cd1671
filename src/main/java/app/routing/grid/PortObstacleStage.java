/*
 * Marks the spots where fixed port candidates sit outside their node, so the partition grid is cut
 * there as well. After the base stage runs, apply walks the graph's edges with a cursor, gathers
 * source and target candidates per edge from the first data source that applies, and tests each
 * fixed one against its end node's box. Each candidate found outside that box becomes a unit
 * rectangle entry keyed by a new PointObstacle in the manager. positionOf, isClearOf and
 * candidateOf all measure a candidate as an offset from the end node's centre.
 */
package app.routing.grid;

import app.geom.Point;
import app.geom.Rect;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Cursor;
import app.graph.Node;
import app.layout.CandidateEntry;
import app.layout.CandidateSet;
import app.engine.PortConstraintKeys;
import app.layout.LayoutGraph;
import app.layout.PortCandidate;
import app.engine.PortConstraint;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Adds point obstacles where fixed port candidates lie outside their node.
 */
class PortObstacleStage extends LayoutStage 
{
    private static final double MARKER_SIZE = 1.0D;
    private static final double EPSILON = 1.0E-6D;

    // Blocks a unit cell at every fixed port candidate that lies outside its node.
    public void apply(RoutingContext context, LayoutManager manager) 
    {
        boolean debug = Options.debugMode;
        // The base stage runs before any markers are added.
        super.apply(context, manager);
        // The graph and its three candidate providers are fetched once per call, while the has*
        // helpers below fetch the providers again for each edge.
        LayoutGraph graph = context.getGraph();
        DataProvider nodeCandidates = graph.getDataProvider(CandidateSet.NODE_KEY);
        DataProvider sourceCandidates = graph.getDataProvider(PortCandidate.SOURCE_KEY);
        DataProvider targetCandidates = graph.getDataProvider(PortCandidate.TARGET_KEY);
        // Without constraint or candidate data there is nothing to mark, so the edge scan is
        // skipped.
        if (graph.getDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY) == null && graph.getDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY) == null && nodeCandidates == null && sourceCandidates == null && targetCandidates == null) 
        {
            return;
        }
        // Edges are visited in cursor order, and the cursor is shared by the nested loops below.
        Cursor cursor = graph.edges();

        // A continue to this label re-reads hasMore, so the inner loop's condition is refreshed
        // after each advance.
        edges:
        while (true) 
        {
            // valid is reused further down to hold whether a target candidate is fixed. Every edge
            // ends with continue edges, which recomputes it from the cursor before the inner loop
            // tests it again.
            boolean valid = cursor.hasMore();
            while (valid) 
            {
                Edge edge = cursor.current();
                Node source = edge.source();
                Node target = edge.target();
                // Fresh lists per edge keep one edge's candidates from carrying over to the next.
                ArrayList sourceList = new ArrayList();
                ArrayList targetList = new ArrayList();
                // Candidates come from the first source that applies: port constraints, then
                // per-edge candidate lists, then node candidate sets. The later sources are not
                // consulted once one applies.
                collect:
                {
                    // If only the source end has a constraint, the target constraint is null and
                    // collection stops with just the source candidate. Per-edge lists and node
                    // sets are then not read for the target either.
                    if (this.hasPortConstraint(graph, edge)) 
                    {
                        // Each constraint yields exactly one candidate. The target one is added
                        // only when present.
                        PortConstraint sourceConstraint = PortConstraint.forSource(graph, edge);
                        if (sourceConstraint != null) 
                        {
                            // candidateOf turns a strong constraint into a fixed candidate, which
                            // may get a marker below. A weak one becomes a free candidate.
                            sourceList.add(this.candidateOf(sourceConstraint, graph, edge, true));
                        }

                        PortConstraint targetConstraint = PortConstraint.forTarget(graph, edge);
                        if (targetConstraint == null) 
                        {
                            break collect;
                        }

                        targetList.add(this.candidateOf(targetConstraint, graph, edge, false));
                        if (!debug) 
                        {
                            break collect;
                        }
                    }

                    // This branch is taken when either per-edge provider has an entry for this
                    // edge. If only the source entry exists, the target lookup fails and
                    // collection stops after the source list.
                    if (this.hasEdgeCandidates(graph, edge)) 
                    {
                        // Missing or empty per-edge collections contribute nothing.
                        if (sourceCandidates != null && sourceCandidates.get(edge) != null) 
                        {
                            // Provider values are used as collections whose elements the marker
                            // loops cast to PortCandidate, so any other element type fails there
                            // with a ClassCastException.
                            Collection collection = (Collection) sourceCandidates.get(edge);
                            if (!collection.isEmpty()) 
                            {
                                sourceList.addAll(collection);
                            }
                        }

                        if (targetCandidates == null || targetCandidates.get(edge) == null) 
                        {
                            break collect;
                        }

                        Collection collection = (Collection) targetCandidates.get(edge);
                        if (collection.isEmpty()) 
                        {
                            break collect;
                        }

                        targetList.addAll(collection);
                        if (!debug) 
                        {
                            break collect;
                        }
                    }

                    // This branch is taken when either end node has a candidate set, so one end
                    // may contribute nothing.
                    if (this.hasNodeCandidates(graph, edge)) 
                    {
                        // Every entry in the end nodes' candidate sets is taken, not only the
                        // first.
                        if (nodeCandidates != null && nodeCandidates.get(source) != null) 
                        {
                            // getEntries yields CandidateEntry objects, and only the candidate
                            // each one wraps is kept.
                            Iterator iterator = ((CandidateSet) nodeCandidates.get(source)).getEntries();
                            do 
                            {
                                if (!iterator.hasNext()) 
                                {
                                    break;
                                }
                                sourceList.add(((CandidateEntry) iterator.next()).getCandidate());
                                if (debug) 
                                {
                                    break collect;
                                }
                            } while (!debug);
                        }

                        if (nodeCandidates != null && nodeCandidates.get(target) != null) 
                        {
                            Iterator iterator = ((CandidateSet) nodeCandidates.get(target)).getEntries();
                            do 
                            {
                                if (!iterator.hasNext()) 
                                {
                                    break;
                                }
                                targetList.add(((CandidateEntry) iterator.next()).getCandidate());
                                if (debug) 
                                {
                                    continue edges;
                                }
                            } while (!debug);
                        }
                    }
                }

                // Source candidates are scanned first, then target candidates, each against its
                // own end node.
                int sourceIndex = 0;
                int fixed;
                while (true) 
                {
                    if (sourceIndex < sourceList.size()) 
                    {
                        PortCandidate candidate = (PortCandidate) sourceList.get(sourceIndex);
                        // fixed holds the candidate's fixedness as 1 or 0 while the source list is
                        // scanned.
                        fixed = candidate.isFixed() ? 1 : 0;
                        if (debug) 
                        {
                            break;
                        }
                        // Only a fixed candidate outside its node adds a marker, a 1x1 rectangle
                        // centred on the anchor. Anchor (40,12) gives (39.5,11.5,1,1).
                        if (fixed != 0 && this.isClearOf(graph, source, candidate)) 
                        {
                            // The anchor is recomputed here from the same centre-plus-offset rule
                            // that isClearOf used for its test.
                            Point anchor = positionOf(candidate, source);
                            Rect marker = new Rect(anchor.getX() - 0.5D, anchor.getY() - 0.5D, 1.0D, 1.0D);
                            // Each marker gets a new key object with a null owner, so two
                            // candidates at the same anchor add two separate entries.
                            this.getManager().addEntry(marker, new PointObstacle(null));
                        }
                        sourceIndex++;
                        if (!debug) 
                        {
                            continue;
                        }
                    }
                    // Reached once the source list is exhausted. fixed is reset to 0 here, so the
                    // target scan below starts at index 0.
                    fixed = 0;
                    break;
                }

                int targetIndex = fixed;
                while (true) 
                {
                    if (targetIndex < targetList.size()) 
                    {
                        PortCandidate candidate = (PortCandidate) targetList.get(targetIndex);
                        valid = candidate.isFixed();
                        if (debug) 
                        {
                            break;
                        }
                        // The target side is tested against the target node's box and centre, not
                        // the source's.
                        if (valid && this.isClearOf(graph, target, candidate)) 
                        {
                            Point anchor = positionOf(candidate, target);
                            Rect marker = new Rect(anchor.getX() - 0.5D, anchor.getY() - 0.5D, 1.0D, 1.0D);
                            this.getManager().addEntry(marker, new PointObstacle(null));
                        }
                        targetIndex++;
                        if (!debug) 
                        {
                            continue;
                        }
                    }
                    // The cursor advances only after both lists are scanned. The outer loop then
                    // re-reads its validity.
                    cursor.advance();
                    if (debug) 
                    {
                        return;
                    }
                    continue edges;
                }
            }

            // Reached once the cursor runs out of edges.
            return;
        }

    }

    /**
     * This is true if either end has a constraint, so the source constraint can still be null when
     * it holds, as checked in apply.
     */
    private boolean hasPortConstraint(LayoutGraph graph, Edge edge) 
    {
        return PortConstraint.forSource(graph, edge) != null || PortConstraint.forTarget(graph, edge) != null;
    }

    /**
     * This is true when either per-edge provider exists and holds a non-null value for this edge.
     */
    private boolean hasEdgeCandidates(LayoutGraph graph, Edge edge) {
        DataProvider sourceCandidates = graph.getDataProvider(PortCandidate.SOURCE_KEY);
        DataProvider targetCandidates = graph.getDataProvider(PortCandidate.TARGET_KEY);
        return sourceCandidates != null && sourceCandidates.get(edge) != null || targetCandidates != null && targetCandidates.get(edge) != null;
    }

    /**
     * This is true when the node candidate provider exists and either end node has an entry in it.
     */
    private boolean hasNodeCandidates(LayoutGraph graph, Edge edge) {
        DataProvider nodeCandidates = graph.getDataProvider(CandidateSet.NODE_KEY);
        return nodeCandidates != null && (nodeCandidates.get(edge.source()) != null || nodeCandidates.get(edge.target()) != null);
    }

    /**
     * The anchor is the node centre shifted by the candidate offset. Centre (50,30) with offset
     * (20,-5) gives (70,25).
     */
    static Point positionOf(PortCandidate candidate, Node node) 
    {
        // The node's graph is cast to LayoutGraph, so a node owned by any other graph type throws
        // a ClassCastException here.
        Point center = ((LayoutGraph) node.getGraph()).getCenter(node);
        double x = center.getX() + candidate.getXOffset();
        double y = center.getY() + candidate.getYOffset();
        return new Point(x, y);
    }

    /**
     * This returns true only when the anchor lies outside the grown node box. For box (0,0,40,20)
     * with centre (20,10), offset (20,0) gives (40,10) on the border, which counts as inside, so
     * no marker is added. Offset (25,0) gives (45,10), which counts as outside.
     */
    private boolean isClearOf(LayoutGraph graph, Node node, PortCandidate candidate) {
        Rect nodeLayout = graph.getBox(node);
        // The box is grown by 1e-6 on every side, so a candidate on the border within rounding is
        // not counted as outside.
        Rect box = new Rect(nodeLayout.getX() - 1.0E-6D, nodeLayout.getY() - 1.0E-6D, nodeLayout.getWidth() + 2.0E-6D, nodeLayout.getHeight() + 2.0E-6D);
        Point center = graph.getCenter(node);
        Point position = new Point(center.getX() + candidate.getXOffset(), center.getY() + candidate.getYOffset());
        return !box.contains(position);
    }

    private PortCandidate candidateOf(PortConstraint constraint, LayoutGraph graph, Edge edge, boolean atSource) {
        // The point is the edge's current end point on the side being converted, taken from the
        // graph.
        java.awt.geom.Point2D point = atSource ? graph.getSourcePoint(edge) : graph.getTargetPoint(edge);
        // A strong constraint pins the candidate to the edge's current end point on the
        // constraint's side. A weak one is converted without that point.
        if (constraint.isStrong()) {
            // The offset is measured from the end node's centre, so positionOf maps it back to the
            // same point. End point (70,25) with centre (50,30) gives offset (20,-5), and
            // positionOf returns (70,25) again.
            return PortCandidate.createFixed(point.getX() - graph.getCenterX(atSource ? edge.source() : edge.target()), point.getY() - graph.getCenterY(atSource ? edge.source() : edge.target()), constraint.getSide());
        } else {
            // A free candidate is built from a side only, with no offset from the edge's current
            // end point.
            return PortCandidate.createFree(constraint.isAnySide() ? 255 : constraint.getSide());
        }
    }
}
