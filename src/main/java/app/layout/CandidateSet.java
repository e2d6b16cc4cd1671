package app.layout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The port candidates of a node, each with the number of edges it can take.
 */
public class CandidateSet {
    /**
     * Node map: the node's CandidateSet.
     */
    public static final Object NODE_KEY = "NODE_PORT_CANDIDATES";

    private final List<CandidateEntry> entries = new ArrayList<>();

    public void add(PortCandidate candidate, int capacity) {
        entries.add(new CandidateEntry(candidate, capacity));
    }

    /**
     * The CandidateEntries in the order they were added.
     */
    public Iterator getEntries() {
        return entries.iterator();
    }
}
