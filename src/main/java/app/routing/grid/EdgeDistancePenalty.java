/*
 * Adds the minimum edge distance as a penalty to each anchor that the cell's label coverage does
 * not mark as optimal, and leaves optimal anchors at zero. computeBaseCost runs per search state
 * only for its side effects: it builds a chain of predecessor states whose labelMap maps label
 * cells to neighbor lists. computeCosts reads those lists as continuations, fills forward,
 * backward, label and adjustment tables per anchor, and then calls the superclass; each later
 * computeSegmentCost call reads the next slot of those tables. onStart decides whether the penalty
 * is active, setContext allocates the reused buffers, reset releases them, and onFinish clears the
 * per-state links.
 */
package app.routing.grid;

import app.base.Cursor;
import app.table.HashNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Routing cost that penalizes anchors which are not the optimal choice for
 * keeping the minimum edge distance.
 */
class EdgeDistancePenalty extends AbstractRoutingCost {

    /**
     * Penalty given to each non-optimal anchor; onStart makes the cost inactive unless this is
     * positive.
     */
    private double minDistance;
    /**
     * When false, computeCosts ignores predecessor continuations and computeBaseCost builds no
     * label maps, so only blocked flags decide optimality while active.
     */
    private boolean enabled = true;
    /**
     * Decided once per request in onStart; when false, computeCosts only records a zero value and
     * returns without touching output.
     */
    private boolean active;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * One-element array so the single label owner can go through the same fillPenalties path as
     * the anchors; labelPenalties holds its result.
     */
    private BorderInterval[] labelOwners;
    /**
     * Indexed like the anchors array: forward penalties are judged at the target cell, backward
     * penalties at the source cell.
     */
    private double[] labelPenalties, forwardPenalties, backwardPenalties;
    /**
     * Per-anchor corrections from computeMinDistances; only the slots of violating anchors become
     * nonzero.
     */
    private double[] adjustments;
    /**
     * Per-anchor flags from markBlockedEdges, also passed to fillPenalties for use when there are
     * no continuations.
     */
    private boolean[] blockedEdges;
    /**
     * Slot read by the next computeSegmentCost call; computeCosts resets it to 0 and each call
     * advances it by one.
     */
    private int currentIndex;

    // Temporary data
    // N.B. there is one BorderInterval array for every requested length of the
    // anchor input array
    private ArrayList pendingList;
    private ArrayList violatingEdges;
    private ArrayList ownerLists;
    /**
     * Maps a slot of violatingEdges back to its index in the anchors array.
     */
    private int[] edgeIndices;
    private double[] workDistances;
    private double[] scratchPenalties;

    @Override
    protected void setContext(RoutingContext context) {
        super.setContext(context);
        // Room for 15 anchors at first; computeCosts grows these arrays when a call brings more.
        adjustments = new double[15];
        labelPenalties = new double[1];
        forwardPenalties = new double[15];
        backwardPenalties = new double[15];
        blockedEdges = new boolean[15];
        labelOwners = new BorderInterval[1];
        pendingList = new ArrayList(15);
        violatingEdges = new ArrayList(15);
        edgeIndices = new int[15];
        workDistances = new double[15];
        scratchPenalties = new double[15];
        ownerLists = new ArrayList(15);
    }

    protected void onStart(SearchState request) {
        super.onStart(request);

        RoutingSettings settings = request.getSettings();
        minDistance = settings.getPenaltySettings().getMinEdgeDistance();

        boolean connections = getContext().getOptions().getCount() != null;
        // Active only with a positive minimum distance and either a positive edge distance setting
        // or a connection count.
        active = minDistance > 0 &&
                (settings.getEdgeDistance() > 0 || connections);
    }

    protected void reset() {
        super.reset();
        // setContext allocates the buffers again; until then computeCosts cannot run past its fast
        // track.
        adjustments = null;
        labelPenalties = null;
        forwardPenalties = null;
        backwardPenalties = null;
        blockedEdges = null;
        labelOwners = null;
        pendingList = null;
        violatingEdges = null;
        edgeIndices = null;
        workDistances = null;
        scratchPenalties = null;
        ownerLists = null;
    }

    /**
     * The candidates array must have at least one entry, since its first kind selects which tables
     * are refreshed for the whole call.
     */
    void computeCosts(SearchNode state, GridCell from, BorderInterval[] anchors,
                      RouteEntry[] candidates, double[] output, double[] heuristics) {
        long key = seed ^ 0x57a0df0c785aL;

        // Fast track
        if (!active || state.getHint() == null) {
            recordValue("min edge dist penalty", 0.0, false);
            return;
        }

        // All per-anchor arrays grow together to at least anchors.length + 1, the slot of the
        // current anchor in computeMinDistances, and by at least 10. For example, 15 slots and 18
        // anchors give 25. labelPenalties and labelOwners keep one entry.
        if (forwardPenalties.length < anchors.length + 1) {
            int capacity = Math.max(forwardPenalties.length + 10,
                    anchors.length + 1);
            forwardPenalties = new double[capacity];
            backwardPenalties = new double[capacity];
            blockedEdges = new boolean[capacity];
            adjustments = new double[capacity];
            violatingEdges = new ArrayList<BorderInterval>(capacity);
            edgeIndices = new int[capacity];
            workDistances = new double[capacity];
            scratchPenalties = new double[capacity];
        } else {
            // The reused array still holds the flags of the previous call
            Arrays.fill(blockedEdges, false);
        }

        List from2, from1 = null;
        from1 = from2 = null;

        // from1 is the predecessor's list stored under the current cell, from2 the one under the
        // source cell; without a predecessor both stay null and blocked flags decide.
        if (enabled && state.predecessor != null) {
            from1 = (List) state.predecessor.labelMap.get(state.getCell());
            from2 = (List) state.predecessor.labelMap.get(from);
        }

        GridCell dst = state.getCell();
        byte kind = candidates[0].getKind();

        // 0) Cache blocked state
        if (kind == 0 || kind == 1) {
            markBlockedEdges(state, from, anchors, candidates, blockedEdges);
            computeMinDistances(state, anchors, candidates, blockedEdges,
                    adjustments);
        }

        // 1) Penalty of the label owner
        if (kind != 2) {
            // The owner is taken on the primary axis when the first anchor is not vertical,
            // otherwise on the secondary axis.
            labelOwners[0] = findLabelOwner(dst, !anchors[0].isVertical());
            fillPenalties(dst, labelOwners, from1, null, labelPenalties);
        }

        // 2) Include the current anchor in the continuations
        if (kind == 3) {
            // The reused pendingList receives a copy, so the predecessor's stored list is not
            // changed when the current direction is appended.
            pendingList.clear();
            if (from1 != null) {
                pendingList.addAll(from1);
            }
            pendingList.add(state.getDirection());
            from1 = pendingList;
        }

        // 3) Forward and backward penalties of all anchors
        fillPenalties(dst, anchors, from1, blockedEdges, forwardPenalties);
        fillPenalties(from, anchors, from2, blockedEdges, backwardPenalties);

        // Must be reset before the superclass call so the first computeSegmentCost reads slot 0.
        currentIndex = 0;
        super.computeCosts(state, from, anchors, candidates, output, heuristics);
    }

    private void markBlockedEdges(SearchNode state, GridCell from,
                                  BorderInterval[] anchors, RouteEntry[] candidates,
                                  boolean[] blocked) {
        ConnectionCandidates bucket = getContext().getCandidates(getState().getEdge());

        // 1) For each normal step: is the anchor blocked?
        if (!state.isAtStart() && bucket.getPassable(true).size() > 0) {
            for (int i = 0; i < anchors.length; i++) {
                if (candidates[i].getKind() == 0) {
                    List candidates2 = bucket.selectCandidates(state.getCell(),
                            from, anchors[i], true);
                    blocked[i] = bucket.filterPassable(candidates2).size() > 0;
                }
            }
        }

        // 2a) Nothing more to check
        if (bucket.getPassable(false).size() == 0) {
            return;
        }

        // 2b) For each anchor
        for (int i = 0; i < anchors.length; i++) {
            List candidates2 = bucket.selectCandidates(state.getCell(),
                    from, anchors[i], false);
            // The OR keeps a flag set by step 1, so an anchor counts as blocked if either check
            // finds a passable candidate.
            blocked[i] |= bucket.filterPassable(candidates2).size() > 0;
        }
    }

    /**
     * Handles only kind 0 anchors that are not blocked and whose interval is shorter than the
     * current direction's; for a direction of length 10, an anchor of length 8 violates, one of
     * length 10 does not.
     */
    private void computeMinDistances(SearchNode state, BorderInterval[] anchors,
                                     RouteEntry[] candidates, boolean[] blocked,
                                     double[] adjustments) {
        violatingEdges.clear();
        Arrays.fill(adjustments, 0);

        // 1) Collect violating edges
        double len = state.getDirection().getInterval().getLength();
        boolean fullyCovered = true;
        for (int i = 0; i < anchors.length; i++) {
            if (candidates[i].getKind() != 0) {
                continue;
            }
            if (len > anchors[i].getInterval().getLength() && !blocked[i]) {
                fullyCovered = false;
                edgeIndices[violatingEdges.size()] = i;
                violatingEdges.add(anchors[i]);
            }
        }

        // Fast-track
        if (fullyCovered) {
            return;
        }

        // 2) Collect the adjustments along the path (the current anchor
        //    is the last entry)
        int size = violatingEdges.size();
        int totalEdges = size + 1;
        Arrays.fill(workDistances, 0);
        // The array has exactly totalEdges entries and is reused for later calls with the same
        // count.
        BorderInterval[] anchors2 = ensureOwners(totalEdges);
        for (int i = 0; i < size; i++) {
             anchors2[i] = (BorderInterval) violatingEdges.get(i);
        }
        anchors2[size] = state.getDirection();

        // Walk back through the parents while the steps are normal ones
        SearchNode current = state;
        RouteEntry in = current.getStep();
        // Each visited step adds, for every edge, its penalty minus the current direction's
        // penalty at that step's label; the walk includes the first step of another kind and stops
        // after it, or at a state with no step.
        while (in != null) {
            // Penalties relative to the one of the current anchor
            Arrays.fill(scratchPenalties, 0);
            fillPenalties(in.getLabel(), anchors2, current.labels, null,
                    scratchPenalties);
            double delta = scratchPenalties[size];
            for (int i = 0; i < totalEdges; i++) {
                // With minDistance 3, scratch [3, 0] gives delta 0 and adds 3 to the violating
                // edge; scratch [0, 3] gives delta 3 and subtracts 3. The last slot always stays
                // 0.
                workDistances[i] = workDistances[i] - delta + scratchPenalties[i];
            }

            // Stop at any other step kind
            if (in.getKind() != 0) {
                break;
            }
            current = current.getPrevious();
            in = current.getStep();
        }
        for (int i = 0; i < size; i++) {
            adjustments[edgeIndices[i]] = workDistances[i];
        }
    }

    /**
     * Result is the backward penalty plus, by outgoing kind, the adjustment (0), forward plus
     * label penalty (1 and 3) or forward penalty (2); other kinds get the backward penalty alone.
     */
    protected double computeSegmentCost(SearchNode state, GridCell from, BorderInterval e,
                                        RouteEntry out, double cost) {
        long key = seed ^ 0x2a5892dbc6e2L;

        int index = currentIndex++;
        double acc = backwardPenalties[index];
        // Once the backward penalty alone exceeds cost, it is returned without the other terms;
        // backward 5 with cost 3 returns 5.
        if (acc > cost) {
            recordAlt("min edge dist penalty", acc, false);
            return acc; // Early exit
        }

        switch (out.getKind()) {
            case 0:
                acc += adjustments[index];
                break;
            case 1:
            case 3:
                acc = acc + forwardPenalties[index] + labelPenalties[0];
                break;
            case 2:
                acc += forwardPenalties[index];
                break;
        }
        recordAlt("min edge dist penalty", acc, false);
        return acc;
    }

    protected void fillPenalties(GridCell reference, BorderInterval[] anchors,
                                 List continuations, boolean[] blocked,
                                 double[] penalties) {
        /*
         * Fills the array with 0 for the optimal anchors and with the
         * minimum distance for all others. The array must have the size of
         * the anchors!
         */
        LabelCoverage coverage = reference.getCoverage();
        boolean[] optimal;

        // a) With continuations, use them
        if (continuations != null && !continuations.isEmpty()) {
            optimal = coverage.getOptimal(anchors, continuations);
        } else {
            // b) Otherwise use the blocked flags
            optimal = coverage.getOptimal(anchors, blocked);
        }

        // With minDistance 4 and optimal [true, false], this writes [0, 4].
        for (int i = 0; i < anchors.length; i++) {
            penalties[i] = optimal[i] ? 0 : minDistance;
        }
    }

    /**
     * Always returns 0; kinds 0 and 1 inherit the parent's predecessor, while any other step makes
     * its own state the new predecessor.
     */
    protected double computeBaseCost(SearchNode state) {
        if (!active || !enabled || state.getStep() == null) {
            return 0;
        }

        byte kind = state.getStep().getKind();
        if (kind == 0 || kind == 1) {
            // Share the parent's predecessor
            state.predecessor = state.getPrevious().predecessor;
            state.labels = collectNeighbors(state.getStep(), state.predecessor);
            return 0;
        }

        SearchNode predecessor = state.getPrevious().predecessor;
        if (predecessor != null) {
            // The new map can take puts without changing the predecessor's map, though the lists
            // in it are shared.
            state.labelMap = new HashMap<Object, ArrayList>(
                    predecessor.labelMap);
        } else {
            state.labelMap = new HashMap<Object, ArrayList>();
        }
        state.predecessor = state;

        // Copy down the neighbors of the states since the predecessor
        SearchNode current = state.getPrevious();
        // For a label seen twice on the way back, the older state's list is put last and stays,
        // until this state's own labels overwrite it below.
        while (current != predecessor) {
            RouteEntry in = current.getStep();
            if (in == null) {
                break;
            } else {
                state.labelMap.put(current.getStep().getLabel(), current.labels);
                current = current.getPrevious();
            }
        }

        state.labels = collectNeighbors(state.getStep(), predecessor);
        state.labelMap.put(state.getStep().getLabel(), state.labels);
        return 0;
    }

    /**
     * Copies the predecessor's list for the step's label, then appends the anchor, for kinds other
     * than 0 the target, and for kinds other than 0 and 2 the label owner; a kind 1 step after a
     * two-item list yields five items.
     */
    private ArrayList collectNeighbors(RouteEntry in, SearchNode pred) {
        /*
         * Creates and fills a list based on the given predecessor and step.
         */
        byte kind = in.getKind();
        ArrayList from = null;
        if (pred != null) {
            from = (ArrayList) pred.labelMap.get(in.getLabel());
        }
        int size1 = from != null ? from.size() : 0;
        int size2 = kind == 0 ? 1 : 3;
        ArrayList copy = new ArrayList(size1 + size2);
        if (from != null) {
            for (int i = 0; i < from.size(); i++) {
                copy.add(from.get(i));
            }
        }

        copy.add(in.getAnchor());
        if (kind != 0) {
            copy.add(in.getTarget());
            if (kind != 2) {
                copy.add(findLabelOwner(in.getLabel(), !in.getAnchor().isVertical()));
            }
        }
        return copy;
    }

    /**
     * Visits each key of the request cursor, skips keys without a bucket, and clears the label
     * links of every state in the others.
     */
    protected void onFinish(SearchState request) {
        // Clear the per-state data for garbage collection
        Cursor cursor = request.getCursor();
        while (cursor.hasNext()) {
            EntryBucket bucket = request.getContext().getConnections(cursor.next());
            if (bucket == null) {
                cursor.advance();
                continue;
            }

            ArrayList entries = bucket.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                SearchNode state = (SearchNode) entries.get(i);
                state.labelMap = null;
                state.labels = null;
                state.predecessor = null;
            }
            cursor.advance();
        }
    }

    private static final long seed;
    static {
        seed = HashNode.createNode(-4460721333337166571L, 5166186715034381866L,
            null).mix(228071796510351L);
    }
    private BorderInterval findLabelOwner(GridCell active, boolean horizontal) {
        return active.getOwner(horizontal ? CellAxis.PRIMARY : CellAxis.SECONDARY);
    }

    /**
     * Pads ownerLists with nulls up to index size, then creates the array on first request; size 3
     * on an empty list adds four nulls and stores a new array of 3 at index 3.
     */
    private BorderInterval[] ensureOwners(int size) {
        for (int i = ownerLists.size(); i <= size; i++) {
            ownerLists.add(null);
        }

        BorderInterval[] owners = (BorderInterval[]) ownerLists.get(size);
        if (owners == null) {
            owners = new BorderInterval[size];
            ownerLists.set(size, owners);
        }
        return owners;
    }
}
