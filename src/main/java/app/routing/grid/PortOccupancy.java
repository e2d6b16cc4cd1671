package app.routing.grid;

import app.graph.DataProvider;
import app.graph.Node;
import app.layout.CandidateEntry;
import app.layout.CandidateSet;
import app.layout.LayoutGraph;
import app.layout.PortCandidate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The port candidates of a node's CandidateSet with the number of edges that use each. A candidate
 * is occupied once as many edges use it as its capacity allows. Kept per node until clear().
 */
class PortOccupancy {
    private static final Map<Node, PortOccupancy> byNode = new WeakHashMap<>();

    private final List<PortCandidate> candidates = new ArrayList<>();
    private final Map<PortCandidate, Integer> capacities = new HashMap<>();
    private final Map<PortCandidate, Integer> used = new HashMap<>();

    /**
     * The occupancy of the node's candidate set, or null when the node has none.
     */
    static PortOccupancy forNode(Node node) {
        PortOccupancy occupancy = byNode.get(node);
        if (occupancy == null) {
            DataProvider provider = ((LayoutGraph) node.getGraph()).getDataProvider(CandidateSet.NODE_KEY);
            Object set = provider != null ? provider.get(node) : null;
            if (!(set instanceof CandidateSet)) {
                return null;
            }
            occupancy = new PortOccupancy();
            for (Iterator it = ((CandidateSet) set).getEntries(); it.hasNext(); ) {
                CandidateEntry entry = (CandidateEntry) it.next();
                occupancy.candidates.add(entry.getCandidate());
                occupancy.capacities.merge(entry.getCandidate(), entry.getCapacity(), Integer::sum);
            }
            byNode.put(node, occupancy);
        }
        return occupancy;
    }

    /**
     * Forgets every occupancy, for a new routing run.
     */
    static void clear() {
        byNode.clear();
    }

    List getAllCandidates() {
        return new ArrayList<>(candidates);
    }

    Collection getOccupied() {
        Collection<PortCandidate> result = new HashSet<>();
        for (PortCandidate candidate : candidates) {
            if (used.getOrDefault(candidate, 0) >= capacities.get(candidate)) {
                result.add(candidate);
            }
        }
        return result;
    }

    void occupy(PortCandidate candidate) {
        used.merge(candidate, 1, Integer::sum);
    }

    void release(PortCandidate candidate) {
        used.computeIfPresent(candidate, (c, n) -> n > 1 ? n - 1 : null);
    }
}
