package app.sweep;

/**
 * A demand and the capacity that must hold it.
 */
class CapacityEntry {
    final int amount;
    final int capacity;

    CapacityEntry(int amount, int capacity) {
        this.amount = amount;
        this.capacity = capacity;
    }
}
