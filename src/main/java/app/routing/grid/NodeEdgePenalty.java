/*
 * A routing cost that penalizes path steps near nodes other than the routed edge's source and
 * target. onStart reads the node-to-edge distance penalty, turns itself off when that value is not
 * positive, and caches the endpoints, the start cell bounds and the edge's connection candidates.
 * Each cell carries START_NODES and END_NODES lists, and the checks compare these lists between
 * the previous cell and the cell being entered. setContext must run before costs are computed,
 * because the group-node tests use the grouping it stores; reset clears that grouping along with
 * the per-edge state.
 */
package app.routing.grid;

import app.graph.Edge;
import app.graph.Node;
import app.geom.Rect;
import app.layout.Margins;
import app.layout.PortCandidate;
import app.layout.grouping.Grouping;
import app.table.HashNode;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

class NodeEdgePenalty extends AbstractRoutingCost {

    /**
     * Added once for each check that triggers.
     */
    private double penaltyWeight;
    private Node sourceNode;
    private Node targetNode;
    private Rect nodeBounds;
    private Grouping obstacles;
    /**
     * While false, computeCost and computeSegmentCost add nothing.
     */
    private boolean enabled;
    private ConnectionCandidates routeGraph;
    /**
     * True when some candidate is non-null with a direction other than 255; computeCosts then lets
     * the base class compute the costs.
     */
    private boolean hasRoutes;
    private static final long KEY = HashNode.createNode(1946534410592384164L, -3886509090840627292L, null).mix(12746157591734L);

    /**
     * Drops the previous edge's nodes and candidates; the weight and enabled are recomputed in
     * onStart.
     */
    protected void reset() {
        super.reset();
        this.sourceNode = null;
        this.targetNode = null;
        this.nodeBounds = null;
        this.obstacles = null;
        this.routeGraph = null;
        this.hasRoutes = false;
    }
    protected void setContext(RoutingContext context) {
        super.setContext(context);
        this.obstacles = context.getGrouping();
    }
    protected void onStart(SearchState state) {
        super.onStart(state);
        this.penaltyWeight = state.getSettings().getPenaltySettings().getNodeToEdgeDistancePenalty();
        this.enabled = this.penaltyWeight > 0.0;
        if (!this.enabled) {
            return;
        }
        Edge edge = this.getState().getEdge();
        this.sourceNode = edge.source();
        this.targetNode = edge.target();
        // isInsideBounds tests each node's expanded box against these bounds.
        Rect bounds = state.getStartCell().getBounds();
        this.nodeBounds = bounds;
        this.routeGraph = this.getContext().getCandidates(edge);
        this.hasRoutes = NodeEdgePenalty.hasVisibleRoute(this.routeGraph);
    }
    /**
     * Returns true at the first non-null candidate whose direction is not 255; an empty list gives
     * false.
     */
    private static boolean hasVisibleRoute(ConnectionCandidates candidates) {
        boolean flag = Options.flag;
        Iterator iterator = candidates.getCandidates(false).iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            PortCandidate candidate = (PortCandidate)obj;
            if (candidate == null || candidate.getDirection() == 255) continue;
            if (!flag) return true;
        }
        return false;
    }
    /**
     * Adds the weight once for a foreign node at the cell and once for a crossing step, so a step
     * costs 0, w or 2w. Example: w=3 with both checks true gives 6. The first node of a path,
     * which has no previous node, is never penalized.
     */
    protected double computeCost(SearchNode searchNode) {
        double cost = 0.0;
        if (!this.enabled || searchNode.getPrevious() == null) {
            return cost;
        }
        if (this.hasBlockedNeighbor(searchNode.getCell())) {
            cost += this.penaltyWeight;
        }
        if (this.isCrossingRoute(searchNode.getPrevious(), searchNode.getCell(), searchNode.getDirection())) {
            cost += this.penaltyWeight;
        }
        return cost;
    }
    /**
     * Looks only at the first START_NODES entry that is neither a group node nor an endpoint. That
     * node blocks only if no passable candidate lies inside its box and its expanded box misses
     * the start cell bounds.
     */
    private boolean hasBlockedNeighbor(GridCell cell) {
        boolean flag = Options.flag;
        Node found = null;
        List nodes = this.nodesForEdgeStart(cell);
        Iterator iterator = nodes.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            Node candidate = (Node)obj;
            if (this.obstacles.isGroupNode(candidate) || candidate == this.sourceNode || candidate == this.targetNode) continue;
            found = candidate;
            break;
        }
        if (found == null) return false;
        if (this.hasObstacleOnRoute(found)) return false;
        if (this.isInsideBounds(found)) return false;
        return true;
    }
    /**
     * Batch form that puts one value into every direction's cost. Without visible candidates, the
     * crossing check runs with no direction, so the overlapsRoute branch cannot trigger;
     * secondaryCosts is then left unchanged.
     */
    void computeCosts(SearchNode searchNode, GridCell cell, BorderInterval[] directions, RouteEntry[] steps, double[] costs, double[] secondaryCosts) {
        boolean flag = Options.flag;
        long l = KEY ^ 0x40db4482fa38L;
        double cost = 0.0;
        if (this.hasRoutes) {
            super.computeCosts(searchNode, cell, directions, steps, costs, secondaryCosts);
            if (!flag) return;
        }
        if (this.enabled && this.isCrossingRoute(searchNode, cell, null)) {
            cost = this.penaltyWeight;
        }
        // When the cost is 0, costs keeps the values it came with.
        if (cost > 0.0) {
            Arrays.fill(costs, cost);
        }
        this.recordAlt("punish minimal node to edge distance", cost, false);
    }
    /**
     * Per-direction form; passing the direction lets the overlapsRoute test in isCrossingRoute
     * apply.
     */
    protected double computeSegmentCost(SearchNode searchNode, GridCell cell, BorderInterval direction, RouteEntry step, double d) {
        long l = KEY ^ 0x3d2309554480L;
        double cost = 0.0;
        if (this.enabled && this.isCrossingRoute(searchNode, cell, direction)) {
            cost = this.penaltyWeight;
        }
        this.recordValue("punish minimal node to edge distance", cost, false);
        return cost;
    }
    /**
     * searchNode is the node being extended and cell is the cell being entered.
     */
    private boolean isCrossingRoute(SearchNode searchNode, GridCell cell, BorderInterval direction) {
        GridCell previousCell = searchNode.getCell();
        List endNodes = this.nodesForEdgeEnd(previousCell);
        List startNodes = this.nodesForEdgeStart(previousCell);
        List cellStartNodes = this.nodesForEdgeStart(cell);
        // The arguments bind by position: in findFreeNode, endNodes holds the previous cell's
        // start nodes, startNodes the entered cell's start nodes, and cellStartNodes the previous
        // cell's end nodes.
        Node free = this.findFreeNode(startNodes, cellStartNodes, endNodes);
        // Entering a node's area away from the start cell, where none of the node's candidate
        // positions lie inside it, is penalized.
        if (free != null && !this.isInsideBounds(free) && !this.hasObstacleOnRoute(free)) {
            return true;
        }
        // Near the start cell, entering is penalized only in a direction that no candidate allows.
        if (free != null && this.isInsideBounds(free) && direction != null && !this.overlapsRoute(previousCell, cell, direction)) {
            return true;
        }
        // The reverse move: a previous-cell start node that the entered cell lists in neither of
        // its lists.
        Node unused = this.findUnusedNode(startNodes, cellStartNodes, this.nodesForEdgeEnd(cell));
        if (unused == null) return false;
        boolean blocked = this.isInsideBounds(unused) || this.hasObstacleOnRoute(unused);
        if (!blocked) return false;
        // Leaving such a node costs only after the path has moved away from both endpoints.
        if (!this.isSharedEndpoint(searchNode)) return false;
        return true;
    }
    // True once the path, walked back from the given node, has left both the source and the target vicinity
    private boolean isSharedEndpoint(SearchNode searchNode) {
        boolean flag = Options.flag;
        boolean nearSource = true;
        boolean nearTarget = true;
        SearchState state = this.getState();
        SearchNode current = searchNode;
        while (nearSource || nearTarget) {
            if (current == null) break;
            GridCell cell = current.getCell();
            // A flag stays true only while each cell walked so far is that endpoint's cell or
            // lists that endpoint. Example: if the first cell checked is neither the start nor the
            // target and lists neither endpoint, the loop ends at once and the method returns
            // true.
            nearSource &= state.isStartCell(cell) || this.nodesForEdgeStart(cell).contains(this.sourceNode);
            nearTarget &= state.isTargetCell(cell) || this.nodesForEdgeStart(cell).contains(this.targetNode);
            current = current.getPrevious();
            if (flag) break;
        }
        return !nearSource && !nearTarget;
    }
    private boolean isInsideBounds(Node node) {
        return this.expandedBounds(this.nodeBounds, node);
    }
    /**
     * True when there are no candidates at all, or when some candidate fits the move from cell to
     * cell2 in this direction.
     */
    private boolean overlapsRoute(GridCell cell, GridCell cell2, BorderInterval direction) {
        return this.routeGraph.getCandidates(false).size() == 0 || this.routeGraph.selectCandidates(cell, cell2, direction, false).size() != 0;
    }
    /**
     * True if any passable candidate's position lies inside the node's box; an empty passable list
     * gives false.
     */
    private boolean hasObstacleOnRoute(Node node) {
        boolean flag = Options.flag;
        List passable = this.routeGraph.getPassable(false);
        if (!passable.isEmpty()) {
            Rect bounds = this.getContext().getGraph().getBox(node);
            Iterator iterator = passable.iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                PortCandidate candidate = (PortCandidate)obj;
                boolean inside = bounds.contains(this.routeGraph.getPosition(candidate, false));
                if (!inside) continue;
                if (!flag) return true;
            }
        }
        return false;
    }
    /**
     * Grows the node's box on each side by the node-to-edge distance plus the node's margins, then
     * tests it against the bounds. Example: box (10,10,20,20), distance 5 and zero margins give
     * (5,5,30,30).
     */
    private boolean expandedBounds(Rect bounds, Node node) {
        double d = this.getContext().getOptions().getNodeToEdgeDistance();
        Rect rect = this.getContext().getGraph().getBox(node);
        Margins margins = Margins.of(this.getContext().getGraph(), node);
        return new Rect(rect.getX() - d - margins.left, rect.getY() - d - margins.top, rect.getWidth() + 2.0 * d + margins.left + margins.right, rect.getHeight() + 2.0 * d + margins.top + margins.bottom).intersects(bounds);
    }
    private Node findFreeNode(List endNodes, List startNodes, List cellStartNodes) {
        boolean flag = Options.flag;
        Iterator iterator = startNodes.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            Node candidate = (Node)obj;
            boolean excluded = this.obstacles.isGroupNode(candidate);
            if (excluded) continue;
            if (endNodes.contains(candidate)) continue;
            // A node absent from the previous end list is returned at once. A node present there
            // is returned only if the source is also in that list and the entered cell has more
            // than one start node.
            if (!cellStartNodes.contains(candidate)) return candidate;
            if (!cellStartNodes.contains(this.sourceNode) || startNodes.size() <= 1) continue;
            if (!flag) return candidate;
        }
        return null;
    }
    private Node findUnusedNode(List startNodes, List cellStartNodes, List cellEndNodes) {
        boolean flag = Options.flag;
        Iterator iterator = startNodes.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            Node candidate = (Node)obj;
            boolean excluded = this.obstacles.isGroupNode(candidate);
            if (excluded) continue;
            if (cellStartNodes.contains(candidate)) continue;
            if (cellEndNodes.contains(candidate)) continue;
            if (!flag) return candidate;
        }
        return null;
    }
    /**
     * Callers iterate these lists directly, so each cell these checks reach needs both properties
     * set.
     */
    private List nodesForEdgeStart(GridCell cell) {
        return (List)cell.getProperty(LayoutKeys.START_NODES);
    }
    private List nodesForEdgeEnd(GridCell cell) {
        return (List)cell.getProperty(LayoutKeys.END_NODES);
    }
}
