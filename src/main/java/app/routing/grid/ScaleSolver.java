/*
 * Assigns each edge of a Dataset a numeric value inside its bounds, placing slots in index order
 * so each one starts from the value of the slot before it and from the slots linked to it. solve
 * builds staged candidates through solveCandidate, buildLayout and computeSlot, then tries
 * reordering single edges in the dataset's edge list where findRange reports a move, keeping a
 * move only when the layout improves. optimizeValues takes the max-stage candidate, derives a
 * lower mark and an upper limit for every slot, and fixes slots one by one in heap order,
 * narrowing the windows on both sides after each. buildIndex and loadBaseSizes fill the link graph
 * and sizes that computeSlot, the propagation helpers and findPivot read, and solveCandidate
 * reruns them first on every call. adjust is a separate static pass that moves directed edges
 * toward a bound while keeping node lengths apart from their neighbours.
 */
package app.routing.grid;

import app.base.Cursor;
import app.core.IndexMap;
import app.core.Link;
import app.core.ModuleState;
import app.core.SolverVar;
import app.table.HashNode;
import app.util.Monitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * solver, indexVar, vars and baseSizes are overwritten on every solveCandidate call, so after a
 * rejected move in solve they still describe the rejected order until the next call.
 */
class ScaleSolver {

    /**
     * Read only by findPivot, where it adds half steps to the interpolation counts when the slack
     * window reaches either end of the sequence.
     */
    private            boolean roundSteps      = true;

    private final Dataset data;
    /**
     * Copied from the dataset once at construction and passed to every Clamper call.
     */
    private final boolean reversed;

    /**
     * Clamper from the routing options; may be null, in which case solveCandidate skips the
     * clamped stage and computeSlot is only ever given a null limit.
     */
    private final Clamper limit;

    /**
     * Tolerance for treating a position as inside a bound or a slack as zero.
     */
    private static final double EPSILON = 0.000001;

    /**
     * Slot weight in the gap stage, and the spacing added after the furthest linked position when
     * computeSlot works out reach.
     */
    private static final double    DEFAULT_GAP    = 2.5;

    private ModuleState      solver;

    private IndexMap          indexVar;

    /**
     * One solver variable per slot index; findPivot walks their links.
     */
    private SolverVar[]        vars;

    /**
     * Edge weights by slot index, used as spacing in the max stage and in the link bounds of
     * optimizeValues.
     */
    private double[]      baseSizes;

    /**
     * Lookup for the current order; findRange compares costs from IndexOverride lookups against
     * costs from this one.
     */
    private final NeighborLookup neighbors;

    /**
     * solve uses a separate monitor and stops when its tick returns true; the other tick calls
     * here do not read the result.
     */
    private final Monitor                         monitor;
    private RoutingContext context;
    private static final long KEY = HashNode.createNode(8441968296742327001L, 3060501400109607898L, null).mix(247487542613157L);

    ScaleSolver(Dataset data, RoutingContext context) {
        this.data = data;
        this.context = context;
        this.reversed = data.isReversed();
        this.limit      = context.getOptions().getClamper();
        this.neighbors = new NeighborLookup(this);
        this.monitor = Monitor.of(context.getSource());
    }

    public boolean getRoundSteps() {
        return roundSteps;
    }

    public void setRoundSteps(boolean roundSteps) {
        this.roundSteps = roundSteps;
    }

    /**
     * Starting from the plain candidate, tries the move each empty range describes and restarts
     * from the first range of the new layout as soon as one move gives a better layout. The search
     * ends when the layout has no pending ranges, when a full pass over the ranges gives no
     * improvement, or when the local monitor's tick returns true.
     */
    public ScaleLayout solve() {
        List sequence = data.edgeList();

        ScaleLayout current = solveCandidate(false);

        boolean improved = true;
        Monitor localMonitor = Monitor.of(context.getSource());

        search:
        while (current.hasPending() && improved && !localMonitor.tick()) {

            improved = false;

            final ArrayList shifts = current.ranges;
            // current.ranges must hold at least one entry here, as the first is read without a
            // size check.
            RangeResult shift = (RangeResult) shifts.get(0);
            int j = 1;

            while (shift != null) {
                if (shift.isEmpty()) {
                    int exitA = 0;
                    int exitB = 0;

                    // A negative rangeEnd selects the removeAt/insertAt pair; otherwise the range
                    // bounds are used when they form a non-empty span. If neither applies both
                    // indices stay 0, so entry 0 is taken out and put back at 0 and the re-solve
                    // sees the same order.
                    if (shift.rangeEnd < 0) {
                        exitA = shift.removeAt;
                        exitB = shift.insertAt;
                    } else if (shift.rangeStart < shift.rangeEnd) {
                        exitA = shift.rangeStart;
                        exitB = shift.rangeEnd;
                    }

                    // The move changes the list returned by edgeList; it is undone below when the
                    // resulting candidate is not better.
                    LayoutEdge entry = (LayoutEdge) sequence.remove(exitA);
                    sequence.add(exitB, entry);

                    ScaleLayout layout = solveCandidate(false);
                    if (layout.isBetterThan(current)) {
                        current = layout;
                        improved = true;
                        // Restarts the outer loop on the new layout's ranges; improved stays true,
                        // so the loop runs again while ranges are pending.
                        continue search;
                    }

                    // revert.

                    entry = (LayoutEdge) sequence.remove(exitB);
                    // Removing at exitB and inserting at exitA exactly inverts the move, for
                    // either order of the two indices.
                    sequence.add(exitA, entry);
                }

                // Walks the ranges by index j, ending with null after the last one.
                shift = j < shifts.size() ? (RangeResult) shifts.get(j++) : null;
            }
        }
        return current;
    }

    /**
     * Stages run from least to most constrained: plain, gap, max, then clamped. Without max, the
     * first complete stage wins. With max, the max stage is returned when the gap stage and it are
     * complete, so that its links keep the full distances; else the stage just before the first
     * complete one. Any range found in the plain stage returns that stage at once.
     */
    private ScaleLayout solveCandidate(boolean max) {
        // Both rebuilds read the current edge order, so they must run before any buildLayout in
        // this call.
        buildIndex();
        loadBaseSizes();

        ScaleLayout results = buildLayout(null, false, false);
        if (results.ranges.size() != 0) {

            // some slots could not be placed; return as is.

            return results;
        }
        ScaleLayout withGap = buildLayout(null, false, true);
        if (withGap.isComplete()) {
            if (max) {
                ScaleLayout full = buildLayout(null, true, true);
                return full.isComplete() ? full : results;
            }
            return withGap;
        }
        ScaleLayout withMax = buildLayout(null, true, true);

        if (limit != null && !withMax.isComplete()) {
            ScaleLayout clamped = buildLayout(limit, true, true);

            if (max && clamped.isComplete()) {
                return withMax;
            }
            return clamped;
        }

        if (max && withMax.isComplete()) {
            return withGap;
        }

        return withMax;
    }

    /**
     * Places slots 0..n-1 in order and sums their costs. Each slot that isAcceptable accepts gets
     * a RangeResult from findRange computed on the positions placed so far, so slots after it are
     * not yet placed when its range is searched.
     */
    private ScaleLayout buildLayout(Clamper limit, boolean max, boolean gap) {
        SlotResult[] slots            = new SlotResult[data.size()];
        int                     priorSlots      = 0;

        boolean conflict = false;
        ArrayList ranges = new ArrayList();
        double[]              positions        = new double[data.size()];
        boolean[]             fixedPositions   = new boolean[data.size()];

        for (int i = 0; i < data.size(); i++) {

            monitor.tick();

            // positions[i] must be stored before the next iteration, since computeSlot for slot
            // i+1 reads it as the predecessor.
            SlotResult value  = computeSlot(i, positions, limit, max, gap, neighbors);
            positions[i]         = value.value();
            fixedPositions[i]    = value.isTight();
            slots[i]             = value;

            priorSlots += value.cost();

            if (value.isConflict()) {
                conflict = true;
            }

            if (isAcceptable(value, limit, max, gap)) {

                // now set up for conflict resolution.

                final RangeResult rr = findRange(i, positions, fixedPositions, limit, max, gap, value.cost());
                ranges.add(rr);
            }

        }

        // Stage code: 0 without gap, 1 with gap only (a limit without max also gives 1), 3 with
        // gap and max, 2 with gap, max and a limit.
        int type = 0;
        if (gap) {
            type = 1;
            if (max) {
                type = 3;
                if (limit != null) {
                    type = 2;
                }
            }
        }
        final ScaleLayout scaleLayout = new ScaleLayout(slots, type, priorSlots, conflict, ranges);
        return scaleLayout;
    }

    /**
     * A conflict always counts. Otherwise the slot must not be clamped, a linked slot needs a
     * limit and must not be pinned, an open slot needs the max stage and a deferred slot needs the
     * gap stage.
     */
    private boolean isAcceptable(SlotResult value, Clamper limit, boolean max, boolean gap) {
        if (value.isConflict()) {
            return true;
        }
        return !value.isClamped() &&
               (!value.isLinked() ||
                    (limit != null &&
                        !value.isPinned()
                    )
                ) &&
               (
        !value.isOpen() || max) &&
                (!value.isDeferred() || gap
                );
    }

    /**
     * start is the first earlier slot already placed at or above the edge's upper bound, or index
     * itself if none. From there it scans down for the first slot that costs more than tightCost
     * with index overridden into it. It then finds the first position where the overridden order
     * costs more than the current one, and the first shift of rangeStart whose cost exceeds
     * openCost, using -1 for either when none is found.
     */
    private RangeResult findRange(int index, double[] positions, boolean[] fixedPositions, Clamper limit, boolean max, boolean gap, int tightCost) {
        Interval range = data.getEdge(index).getBounds();
        int start  = index;

        for (int i = 0; i < index; i++) {
            if (positions[i] >= range.getHigh()) {
                start = i;
                break;
            }
        }

        int rangeStart = 0;
        int end   = start;

        // Stops at 1, so slot 0 is not tried here; if no slot costs more than tightCost, end
        // finishes at 0 and rangeStart stays 0.
        for (; end >= 1; end--) {
            SlotResult slot = computeSlot(end, positions, limit, max, gap, new IndexOverride(this, index, end));
            int        cost2 = slot.cost();

            if (cost2 > tightCost) {
                rangeStart = end;
                if (!slot.isTight()) {
                    // extend down to the nearest tight slot.
                    for (int j = end - 1; j >= 0; j--) {
                        // If no earlier slot is tight, rangeStart runs down to 0.
                        rangeStart = j;
                        if (fixedPositions[j]) {
                            break;
                        }
                    }
                }
                break;
            }
        }

        int i = rangeStart;
        // i runs from rangeStart to end inclusive; both sums cover slots i..index, one with the
        // override and one with the current lookup.
        for (; i <= end; i++) {
            monitor.tick();
            int tightCost2 = sumFrom(positions, i, index, limit, max, gap, new IndexOverride(this, index, i));
            int tightCost3 = sumFrom(positions, i, index, limit, max, gap, neighbors);

            if (tightCost2 > tightCost3) {
                break;
            }
        }

        // -1 marks that no position in rangeStart..end made the overridden order cost more.
        if (i > end) {
            i = -1;
        }

        // Baseline cost of re-placing slots rangeStart..index in the current order, compared
        // against each shift below.
        final int openCost = sumFrom(positions, rangeStart, index, limit, max, gap, neighbors);

        int j;
        j = rangeStart + 1;
        for (; j <= index;j++) {
            int gapCost = sumFrom(positions, rangeStart, index, limit, max, gap, new IndexOverride(this, rangeStart, j));

            if (gapCost > openCost) {
                break;
            }
        }
        // -1 marks that no shift up to index cost more than the baseline.
        if (j > index) {
            j = -1;
        }

        return new RangeResult(index, i, rangeStart, j);
    }

    /**
     * Recomputes slots start..end on a private copy, so the caller's positions are never changed.
     * Only entries below start are copied; each recomputed slot writes its value into the copy for
     * the next one, and the summed cost is returned.
     */
    private int sumFrom(double[] positions, int start, int end, Clamper limit, boolean max, boolean gap, NeighborLookup gapSource) {
        double[] positionCopy = new double[positions.length];
        int    i        = 0;
        for (; i < start; i++) {
            positionCopy[i] = positions[i];
        }
        int total = 0;

        for (i = start; i <= end; i++) {
            SlotResult slot = computeSlot(i, positionCopy, limit, max, gap, gapSource);

            positionCopy[i] = slot.value();
            total     += slot.cost();
        }

        return total;
    }

    /**
     * Flags built up here: bit 1 for a pinned edge, 2 once the predecessor fits below the upper
     * bound, 4 once linked slots plus DEFAULT_GAP fit, 8 once linked slots plus their full spacing
     * fit, 16 when the limit moved the value, 32 when the predecessor lies above the bound. The
     * boolean argument is true when the lower bound lies above the reach of that stage. Example:
     * bounds 10..20, predecessor 12, one incoming slot at 11, gap without max: reach is max(12,
     * 13.5) = 13.5, giving 13.5 with flags 2|4 and false.
     */
    private SlotResult computeSlot(int i, double[] positions, Clamper limit, boolean max, boolean gap, NeighborLookup lookup) {
        // ti is the edge index for slot i under the given lookup; bounds, pin state and weight
        // come from that edge, while positions stay indexed by slot.
        int ti            = lookup.identity(i);
        LayoutEdge edge = this.data.getEdge(ti);

        boolean pinned = isFixed(edge);
        int slotFlags = pinned ? 1 : 0;
        // Spacing this slot needs: its own edge weight in the max stage, DEFAULT_GAP in the gap
        // stage, none otherwise.
        double weight = max ? baseSizes[ti] : gap ? DEFAULT_GAP : 0.0;
        double low = edge.getBounds().getLow();
        double high = edge.getBounds().getHigh();
        // The first slot has no predecessor, so it starts from the lowest double.
        double predecessor = i > 0 ? positions[i - 1] : -Double.MAX_VALUE;

        if (predecessor > high) {
            // A pinned edge whose predecessor overshoots its bound by less than EPSILON is held at
            // the bound instead of being flagged.
            if (pinned && predecessor < high + EPSILON) {
                return new SlotResult(high, (byte) (slotFlags | 2), false);
            }
            return new SlotResult(predecessor, (byte) (slotFlags | 32), 0 != 0);
        }
        slotFlags |= 2;
        // Plain stage: the value is the larger of the lower bound and the predecessor.
        if (!gap) {
            if (low > predecessor) {
                return new SlotResult(low, (byte) slotFlags, true);
            }
            return new SlotResult(predecessor, (byte) slotFlags, 0 != 0);
        }

        double predecessorGapped        = Math.max(predecessor, low);
        double predecessorLinkedRaw   = -Double.MAX_VALUE;
        double predecessorLinkedGapped  = -Double.MAX_VALUE;

        List   incoming     = lookup.getIncoming(i);

        if (!incoming.isEmpty()) {
            for (Iterator<Integer> it = incoming.iterator(); it.hasNext();) {
                Integer idx = it.next();
                // Linked slots are read from positions through identityIndex, while their weights
                // are read from baseSizes by the raw neighbour index.
                int    tji = lookup.identityIndex(idx);

                double positionOfLinked = positions[tji];

                if (positionOfLinked > predecessorLinkedRaw) {
                    predecessorLinkedRaw = positionOfLinked;
                }

                // Each linked slot must be followed by the larger of its own spacing and this
                // slot's; a neighbour at 11 with weights 3 and 5 gives 16.
                double targetPosition = positionOfLinked + Math.max(max ? baseSizes[idx] : gap ? DEFAULT_GAP : 0.0D, weight);

                if (targetPosition > predecessorLinkedGapped) {
                    predecessorLinkedGapped = targetPosition;
                }
            }
        }
        // With no incoming links predecessorLinkedRaw stays at the lowest double, and adding
        // DEFAULT_GAP to it leaves reach equal to predecessor.
        double reach = Math.max(predecessor, predecessorLinkedRaw + DEFAULT_GAP);

        // Linked slots plus DEFAULT_GAP do not fit, so the gap-free value is returned without flag
        // 4.
        if (reach > high) {
            return new SlotResult(predecessorGapped, (byte) slotFlags, 0 != 0);
        }

        slotFlags |= 4;
        if (!max) {
            if (low > reach) {
                return new SlotResult(low, (byte) slotFlags, true);
            }
            return new SlotResult(reach, (byte) slotFlags, 0 != 0);
        }

        // Max stage: gappedReach is the gap-stage value and linkedReach adds the full linked
        // spacing.
        double gappedReach     = Math.max(reach, predecessorGapped);
        double linkedReach   = Math.max(predecessor, predecessorLinkedGapped);
        boolean unpinnedCondition = low > linkedReach;

        // Full linked spacing does not fit, so the gap-stage value is returned without flag 8.
        if (linkedReach > high) {
            return new SlotResult(gappedReach, (byte) slotFlags, false);
        }
        slotFlags |= 8;

        // Without a limit, or for a pinned edge, the value is not clamped.
        if (limit == null || pinned) {
            if (unpinnedCondition) {
                return new SlotResult(low, (byte) slotFlags, true);
            }
            return new SlotResult(linkedReach, (byte) slotFlags, false);
        }

        // if where we want to drop to isn't clampable, move up.

        double desired = Math.max(linkedReach, gappedReach);
        Interval majorSlot = new Interval(desired, Double.MAX_VALUE);
        // The clamp gets the interval from desired upward; when its result lies above the edge's
        // upper bound, desired is returned without flag 16.
        double clamped  = limit.clamp(desired, majorSlot, reversed);
        if (clamped > high) {
            return new SlotResult(desired, (byte) slotFlags, unpinnedCondition);
        }
        return new SlotResult(clamped, (byte) (slotFlags | 16), unpinnedCondition);

    }

    /**
     * Creates one variable per slot, mapped back to its index through indexVar, and links each
     * earlier slot j to slot i whenever their positions are less than 2.5 apart and at least one
     * of the two edges is not fixed. Links follow index order, so solveCandidate reruns this after
     * each reorder.
     */
    private void buildIndex() {
        long mixedKey   = KEY ^ 0x71a8d39251f1L;
        solver      = new ModuleState();
        indexVar             = solver.createIndex();
        solver.register("index", indexVar);

        vars         = new SolverVar[data.size()];

        int i = 0;
        for (; i < data.size(); i++) {
            SolverVar var = vars[i] = solver.createVar();

            indexVar.put(var, i);
        }
        Interval[] ranges = new Interval[data.size()];

        i = 0;
        for (; i < data.size(); i++) {

            LayoutEdge edge = data.getEdge(i);
            Interval range = edge.getPosition();

            ranges[i] = range;
            SolverVar sourceVar = vars[i];
            for (int j = 0; j < i; j++) {
                double rdst = range.distance(ranges[j]);

                if (rdst < 2.5) {
                    if (!edge.isFixed() || !data.getEdge(j).isFixed()) {
                        SolverVar destVar = vars[j];
                        solver.link(destVar, sourceVar);
                    }
                }
            }
        }
    }

    /**
     * Takes the max-stage candidate, gives each slot a lower mark and an upper limit, then
     * repeatedly takes the slot the heap yields first, writes its value into the dataset within
     * its window, and narrows the windows of the slots on either side so later choices stay
     * consistent with it.
     */
    public void optimizeValues() {
        ScaleLayout defaults       = solveCandidate(true);

        monitor.tick();

        double[] marks = currentPositions(defaults);
        double[] successorLimits = computeUpperBounds(defaults);

        double[] deltas = new double[data.size()];
        for (int j = 0; j < data.size(); j++) {
            // A negative slack by less than EPSILON is treated as zero; a larger one drops the
            // layout's values for that slot and uses the edge's full bounds instead.
            double slack = successorLimits[j] - marks[j];

            if (slack < 0) {
                if (-slack < EPSILON) {
                    slack = 0;
                    successorLimits[j] = marks[j];
                } else {
                    Interval range = data.getEdge(j).getBounds();
                    marks[j] = range.getLow();
                    successorLimits[j] = range.getHigh();
                    slack = successorLimits[j] - marks[j];
                }
            }
            // deltas is the array handed to the heap's comparator in buildQueue, so each later
            // change to it is followed by decreaseKey.
            deltas[j] = Math.max(0D, slack);
        }

        monitor.tick();

        Pair[]           handles          = new Pair[data.size()];
        MinHeap          mergeHeap        = buildQueue(deltas, handles);

        while (!mergeHeap.isEmpty()) {
            Pair pair = mergeHeap.peek();
            mergeHeap.remove(pair);

            final int     targetIndex  = (Integer) pair.getKey();
            // Clearing the handle marks the slot as done, so later propagation no longer touches
            // its heap entry.
            handles[targetIndex] = null;
            final double        bestPoint  = findPivot(targetIndex, marks, successorLimits, deltas);

            LayoutEdge              edge      = data.getEdge(targetIndex);

            final double v =
                chooseValue(targetIndex, bestPoint, marks, successorLimits, defaults);

            Interval        range     = edge.getBounds();
            final double d1 = range.getLow();
            final double d2 = v + EPSILON;
            // tooBig is set when the value lies more than EPSILON below the lower bound.
            boolean            tooBig       = d1 > d2;
            double M_PI = v;
            // Runs once: a value more than EPSILON outside the bounds is replaced by the nearest
            // value of the range.
            while (true) {
                if (!tooBig && range.getHigh() + EPSILON >= M_PI) {
                    break;
                }
                M_PI = range.clampTo(M_PI);
                break;
            }
            data.setValue(edge, M_PI);
            // The chosen value becomes both mark and limit, closing the window; its zero delta
            // ends the slack search of findPivot for neighbouring slots.
            successorLimits[targetIndex] = M_PI;
            marks[targetIndex] = M_PI;
            deltas[targetIndex] = 0;

            // Propagation writes into a copy so that only limits that actually go down are taken
            // over, each with its slack recomputed.
            double[] successorOut  = new double[data.size()];

            for (int i = 0; i < data.size(); i++) {
                successorOut[i] = successorLimits[i];
            }

            if (targetIndex > 0) {

                // now propagate the maximum constraints downstream

                propagateDown(successorOut, targetIndex - 1, defaults);
                // Only slots below the target are compared, since propagateDown started at
                // targetIndex - 1.
                for (int i = 0; i < targetIndex; i++) {
                    if (successorOut[i] < successorLimits[i]) {
                        successorLimits[i] = successorOut[i];
                        deltas[i]       = successorLimits[i] - marks[i];

                        // update heap.

                        if (handles[i] != null) {
                            mergeHeap.decreaseKey(handles[i], new Integer(i));
                        }
                    }
                }
            }

            // and propagate the minimums up the column.

            double[] priors = new double[data.size()];

            for (int i = 0; i < data.size(); i++) {
                priors[i] = marks[i];
            }

            // The last slot has nothing above it to raise.
            if (targetIndex >= data.size() - 1) {
                continue;
            }

            // Each later slot's prior becomes at least its predecessor's prior and its incoming
            // linked neighbours' priors plus spacing.
            propagateUp(priors, targetIndex + 1, defaults);

            for (int i = targetIndex + 1; i < data.size(); i++) {
                if (priors[i] > marks[i]) {
                    marks[i] = priors[i];
                    deltas[i] = successorLimits[i] - marks[i];

                    // update heap.

                    if (handles[i] != null) {
                        mergeHeap.decreaseKey(handles[i], new Integer(i));
                    }
                }
            }
        }

    }

    /**
     * Refreshed with buildIndex in solveCandidate, so the sizes line up with the current edge
     * order.
     */
    private void loadBaseSizes() {
        baseSizes = new double[data.size()];

        for (int i = 0; i < data.size(); i++) {
            baseSizes[i] = data.getEdge(i).getWeight();
        }
    }

    /**
     * Flagged edges count as pinned just like fixed ones, both in computeSlot and in adjust.
     */
    private static boolean isFixed(LayoutEdge edge) {
        return edge.isFixed() || edge.isFlagged();
    }

    private double[] currentPositions(ScaleLayout layout) {
        double[] positions = new double[data.size()];
        
        for (int i = 0; i < data.size(); i++) {
            positions[i] = layout.slots[i].value();
        }
        
        return positions;
    }

    private double[] computeUpperBounds(ScaleLayout layout) {
        double[] successors = new double[data.size()];
        // The last slot has no successor, so it gets its upper bound, and each earlier slot is
        // derived from the one after it.
        propagateDown(successors, successors.length - 1, layout);
        return successors;
    }

    /**
     * Walks from startIndex down to 0: a pinned slot keeps its upper bound; any other slot takes
     * the smallest of the next slot's limit, each linked outgoing neighbour's limit minus the
     * larger spacing, and its own upper bound, then clamps it within the interval up to that value
     * when the slot was clamped. Example: next limit 40, one neighbour with limit 30 and sizes 3
     * and 5, bound 50, gives 25.
     */
    private void propagateDown(double[] successors, int startIndex, ScaleLayout layout) {
        int i = startIndex;
        while (i >= 0) {
            SlotResult slot = layout.slots[i];
            
            if (slot.isPinned()) {
                successors[i] = data.getEdge(i).getBounds().getHigh();
            } else {
                double successor = Double.MAX_VALUE;
                if (i < data.size() - 1) {
                    successor = minSuccessorBound(i, successors[i + 1], successors, layout);
                }

                successor = Math.min(successor, data.getEdge(i).getBounds().getHigh());
                if (slot.isClamped()) {
                    successor = limit.clamp(successor, new Interval(-Double.MAX_VALUE, successor), reversed);
                }
                successors[i] = successor;
            }
            
            i--;
        }
    }

    /**
     * Mirror of propagateDown from startIndex to the last slot: a pinned slot takes its lower
     * bound; any other slot the largest of the previous slot's prior, each incoming linked
     * neighbour's prior plus the larger spacing, and its own lower bound.
     */
    private void propagateUp(double[] priors, int startIndex, ScaleLayout layout) {
        int i = startIndex;
        while (i < data.size()) {
            SlotResult slot = layout.slots[i];
            
            if (slot.isPinned()) {
                priors[i] = data.getEdge(i).getBounds().getLow();
            } else {
                double prior = -Double.MAX_VALUE;
                if (i > 0) {
                    prior = maxPredecessorBound(i, priors[i - 1], priors, layout);
                }

                prior = Math.max(prior, data.getEdge(i).getBounds().getLow());
                if (slot.isClamped()) {
                    prior = limit.clamp(prior, new Interval(prior, Double.MAX_VALUE), reversed);
                }
                priors[i] = prior;
            }
            
            i++;
        }
    }

    /**
     * Raises value so the slot sits at least max(own size, neighbour size) above each incoming
     * neighbour; a slot that was not linked in the layout returns value unchanged. Example:
     * neighbour at 10, sizes 3 and 5, value 12 gives 15.
     */
    private double maxPredecessorBound(int index, double value, double[] positions, ScaleLayout layout) {
        if (!layout.slots[index].isLinked()) {
            return value;
        }
        
        double b = baseSizes[index];
        for (Iterator<Integer> it = neighbors.getIncoming(index).iterator(); it.hasNext();) {
            int  idx = it.next();
            double delta = Math.max(b, baseSizes[idx]);
            int  target = idx;
            value = Math.max(value, positions[target] + delta);
        }
        
        return value;
    }

    /**
     * Lowers value so the slot stays max(own size, neighbour size) below each outgoing neighbour.
     * Here the linked check is made on each neighbour, not on this slot.
     */
    private double minSuccessorBound(int index, double value, double[] positions, ScaleLayout layout) {
        double  b        = baseSizes[index];
        for (Iterator<Integer> it = neighbors.getOutgoing(index).iterator(); it.hasNext();) {
            int  idx = it.next();
            if (!layout.slots[idx].isLinked()) {       // skip unlinked slots.
                continue;
            }

            double delta = Math.max(b, baseSizes[idx]);
            int  target = idx;
            value = Math.min(value, positions[target] - delta);
        }
        return value;
    }

    /**
     * Every slot is inserted, and handles[k] keeps slot k's entry so later changes to deltas can
     * reorder it with decreaseKey.
     */
    private MinHeap buildQueue(double[] increments, Pair[] handles) {
        MinHeap         mergeHeap        = new MinHeap(data.size(), new ValueComparator(this, increments));

        for (int k = 0; k < data.size(); k++) {
            handles[k] = mergeHeap.insert(new Integer(k), data.getEdge(k));
        }

        return mergeHeap;
    }

    /**
     * Interpolates a target for slot key across the run of slots around it that still have slack.
     * The window extends down to the first earlier slot without slack and up to the first later
     * one, taking their mark and limit as the ends. The local limit hides the Clamper field here.
     */
    private double findPivot(int key, double[] marks, double[] successorLimits, double[] deltas) {
        double  lowerLimit = marks[key];
        int lowestSlack  = key;
        int i = key - 1;
        for (; i >= 0; i--) {

            lowerLimit = marks[i];
            lowestSlack = i;

            // stop at the first slot without slack.
            if (deltas[i] <= EPSILON) {
                break;
            }
        }
        // limit is true when no earlier slot lacked slack, including key 0 where the loop does not
        // run; lowerLimit is then marks[0].
        boolean limit = i == -1;

        double upperLimit  = successorLimits[key];
        int     highestSlack  = key;
        i = key + 1;
        for (; i < data.size(); i++) {

            upperLimit = successorLimits[i];
            highestSlack = i;

            if (deltas[i] <= EPSILON) {
                break;
            }
        }


        boolean max  = i == data.size();
        // refCounts[i] is one more than the largest count among its link sources at or above
        // lowestSlack, raised to at least the previous slot's count so it never drops along the
        // window.
        int[]    refCounts = new int[data.size()];
        for (i = lowestSlack; i <= highestSlack; i++) {
            Cursor links = vars[i].cursor();

            while (links.hasNext()) {
                Link        link = (Link) links.next();

                int     q   = indexVar.getInt(link.getSource());

                if (q >= lowestSlack) {
                    refCounts[i] = Math.max(refCounts[i], refCounts[q] + 1);
                }
                links.advance();
            }
            if (i > 0) {
                refCounts[i] = Math.max(refCounts[i], refCounts[i - 1]);
            }
        }

        // lowCount counts steps across the whole window and highCount the steps up to key, so key
        // gets the share highCount/lowCount of the span.
        final int lowCount  = refCounts[highestSlack];
        final int highCount = refCounts[key];

        double low  = lowCount;
        double high = highCount;
        // Example: span 0..30, lowCount 2, highCount 1, open at the end only: 30 / 2.5 * 1 = 12
        // instead of 15.
        if (roundSteps) {
            if (limit) {
                low += 0.5;
            }
            if (max) {
                low += 0.5;
            }
            if (limit) {
                high += 0.5;
            }
        }

        double interpolated;
        // With no link steps the midpoint is used, avoiding a division by zero.
        if (low == 0) {
            interpolated = lowerLimit + (upperLimit - lowerLimit) / 2.0D;
            return interpolated;
        }

        interpolated = lowerLimit + (upperLimit - lowerLimit) / low * high;
        return interpolated;
    }

    /**
     * A clamped slot is clamped straight into its mark..limit window. Otherwise the target is
     * clamped into the window, then into the narrower window set by linked neighbours, and
     * finally, for a non-pinned slot with a limit, passed through clampAt when findStep returns a
     * mark of 0 or more.
     */
    private double chooseValue(int key, double interpolated, double[] mins, double[] maxes, ScaleLayout layout) {

        SlotResult slot = layout.slots[key];

        Interval range = new Interval(mins[key], maxes[key]);
        if (slot.isClamped()) {
            return limit.clamp(interpolated, range, reversed);
        }

        interpolated = range.clampTo(interpolated);

        double lowerLimit = maxPredecessorBound(key, range.getLow(), mins, layout);
        double upperLimit = minSuccessorBound(key, range.getHigh(), maxes, layout);

        // If the link bounds cross, they are ignored and the mark..limit window stays.
        if (lowerLimit <= upperLimit) {
            range = new Interval(lowerLimit, upperLimit);
            interpolated = range.clampTo(interpolated);
        }

        if (limit != null && !slot.isPinned()) {
            int mark = limit.findStep(range, reversed, 2);
            if (mark >= 0) {
                interpolated = limit.clampAt(interpolated, range, reversed, mark);
            }
        }

        return interpolated;
    }

    /**
     * Going from the last edge down, each edge with direction 1 is raised toward its upper bound,
     * but kept the larger length below each later edge at distance 0. Then, going up from the
     * first edge, each edge with direction -1 is lowered toward its lower bound, but kept the
     * larger length above each earlier edge closer than that length. Non-pinned targets are
     * stepped by the clamper when one is set.
     */
    public static void adjust(Dataset dataset, RoutingContext context) {
        boolean                  reversed     = dataset.isReversed();
        Clamper stepper      = context.getOptions().getClamper();
        int                      count     = dataset.size();

        int index = count - 1;
        for (; index >= 0; index--) {
            LayoutEdge edge = dataset.getEdge(index);

            if (edge.direction() != 1) {
                continue;
            }

            double limit  = edge.getBounds().getHigh();
            double length = lengthOf(edge, context);

            for (int j = index + 1; j < count; j++) {

                LayoutEdge bar   = dataset.getEdge(j);
                double           len1  = lengthOf(bar, context);
                double           len   = Math.max(length, len1);
                final double distance = edge.getPosition().distance(bar.getPosition());
                if (distance == 0) {
                    limit = Math.min(limit, dataset.getValue(bar) - len);
                }
            }

            double value = dataset.getValue(edge);

            if (stepper != null && !isFixed(edge)) {
                Interval clamped = new Interval(value, limit);
                // When the clamper cannot step within value..limit the edge stays where it is.
                if (stepper.canClamp(clamped, reversed)) {
                    limit = stepper.clamp(limit, clamped, reversed);
                } else {
                    limit = value;
                }
            }

            // Values only move up in this pass; an edge already above its limit is left alone.
            if (limit > value) {
                dataset.setValue(edge, limit);
            }
        }

        for (index = 0; index < count; index++) {
            LayoutEdge bar = dataset.getEdge(index);

            if (bar.direction() != -1) {
                continue;
            }

            double barLimit = bar.getBounds().getLow();
            double length    = lengthOf(bar, context);

            for (int j = index - 1; j >= 0; j--) {
                LayoutEdge key   = dataset.getEdge(j);
                double           len1  = lengthOf(key, context);
                double           len   = Math.max(length, len1);
                final double distance = bar.getPosition().distance(key.getPosition());
                if (distance < len) {
                    barLimit = Math.max(barLimit, dataset.getValue(key) + len);
                }
            }

            double value = dataset.getValue(bar);

            if (stepper != null && !isFixed(bar)) {
                Interval clamped = new Interval(value, barLimit);
                if (stepper.canClamp(clamped, reversed)) {
                    barLimit = stepper.clamp(barLimit, clamped, reversed);
                } else {
                    barLimit = value;
                }
            }

            // Values only move down in this pass.
            if (barLimit < value) {
                dataset.setValue(bar, barLimit);
            }
        }
    }

    /**
     * An edge with a node uses that node's weight; otherwise the largest node weight found in its
     * group and nested groups, or 0 without a group.
     */
    private static double lengthOf(LayoutEdge edge, RoutingContext context) {
        Options options = context.getOptions();

        return edge.getNode() != null ?
                options.getWeight(edge.getNode()).getValue() :
                maxLength(edge.getGroup(), context);

    }

    /**
     * Depth-first walk over groups with an explicit stack.
     */
    private static double maxLength(EdgeGroup group, RoutingContext context) {
        if (group == null) {
            return 0D;
        }

        double      max   = 0D;
        Options options = context.getOptions();
        ArrayList family = new ArrayList();
        family.add(group);

        while (!family.isEmpty()) {
            group = (EdgeGroup) family.remove(family.size() - 1);
            {
                Iterator it = group.getEdges().iterator();
                while (it.hasNext()) {
                    LayoutEdge edge = (LayoutEdge) it.next();

                    // Edges that point back to the group being scanned are not pushed again.
                    if (edge.getNode() != null) {
                        max = Math.max(max, options.getWeight(edge.getNode()).getValue());
                    } else if (edge.getGroup() != null && edge.getGroup() != group) {
                        family.add(edge.getGroup());
                    }
                }
            }
        }

        return max;
    }

    /**
     * Static accessors let other classes of the package read these fields of an instance.
     */
    static SolverVar[] varsOf(ScaleSolver scaleSolver) {
        return scaleSolver.vars;
    }

    static IndexMap indexVarOf(ScaleSolver scaleSolver) {
        return scaleSolver.indexVar;
    }

    static Dataset dataOf(ScaleSolver scaleSolver) {
        return scaleSolver.data;
    }

}
