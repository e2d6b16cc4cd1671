package app.routing.grid;

/**
 * A move that may mend a slot that failed a placement pass: take the slot at removeAt to insertAt,
 * or, when rangeEnd is set, the slot at rangeStart to rangeEnd (-1 for unset).
 */
class RangeResult {
    final int removeAt;
    final int insertAt;
    final int rangeStart;
    final int rangeEnd;

    RangeResult(int removeAt, int insertAt, int rangeStart, int rangeEnd) {
        this.removeAt = removeAt;
        this.insertAt = insertAt;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    /**
     * True when the result names a move to try.
     */
    boolean isEmpty() {
        return rangeEnd >= 0 ? rangeStart < rangeEnd : insertAt >= 0 && insertAt != removeAt;
    }
}
