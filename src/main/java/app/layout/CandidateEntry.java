package app.layout;

/**
 * A port candidate of a CandidateSet with the number of edges it can take.
 */
public class CandidateEntry {
    private final PortCandidate candidate;
    private final int capacity;

    CandidateEntry(PortCandidate candidate, int capacity) {
        this.candidate = candidate;
        this.capacity = capacity;
    }

    public PortCandidate getCandidate() {
        return candidate;
    }

    public int getCapacity() {
        return capacity;
    }
}
