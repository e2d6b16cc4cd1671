package app.routing.grid;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * MinHeap data-structure whose elements may change their keys.
 * The heap grows dynamically when the capacity is reached.
 */
class MinHeap {
    /// Elements live in slots 1..count; slot 0 holds a sentinel while sifting up
    private Pair[] heap;

    /// The total number of elements
    private int count;

    /// The current capacity of the heap
    private int capacity;

    /// The comparator to use when comparing keys
    private Comparator comparator;

    /**
     * Creates a MinHeap with the specified capacity and comparator.
     * @param capacity The initial capacity of the heap
     * @param comparator The comparator used to order elements
     */
    public MinHeap(int capacity, Comparator comparator) {
        // Slot 0 is the sift-up sentinel and siftDown writes slot count+1, hence two spare slots.
        this.heap = new Pair[capacity + 2];
        this.count = 0;
        this.capacity = capacity;
        this.comparator = comparator;
    }

    /**
     * returns the heap as an unsorted list
     * @return The current heap as an unsorted list
     */
    public List toList() {
        boolean flag = Options.flag;
        ArrayList list = new ArrayList();
        int index = 1;
        while (index <= this.count) {
            if (flag) break;
            list.add(this.heap[index].value);
            ++index;
            if (flag) break;
        }
        return list;
    }

    /**
     * Inserts an element in the queue
     * @param key      The sort key
     * @param value    The value
     * @return A Pair holding the key/value pair
     */
    public Pair insert(Object key, Object value) {
        // Grows by 1024 slots; entries keep their positions, so indices stored in pairs stay
        // valid.
        if (this.count == this.capacity) {
            this.capacity += 1024;
            Pair[] grown = new Pair[this.capacity + 2];
            System.arraycopy(this.heap, 0, grown, 0, this.heap.length);
            this.heap = grown;
        }

        ++this.count;
        Pair pair = new Pair(key, value, this.count);
        this.siftUp(this.count, pair);
        return pair;
    }
    /**
     * Clears all items in this heap
     */
    public void clear() {
        boolean flag = Options.flag;
        int index = this.heap.length - 1;
        while (index >= 0) {
            this.heap[index] = null;
            --index;
            if (flag) return;
            if (flag) break;
        }

        this.count = 0;
    }
    /**
     * Iterative version of HeapSort SiftUp element k
     * @param k       The position to sift up from
     * @param e       The pair holding the elem
     */
    void siftUp(int k, Pair e) {
        boolean flag = Options.flag;
        // The sentinel ends the loop at the root: at k 1 the parent is 0, and a key never compares
        // greater than itself. Example: k 5 visits parents 2, 1, 0.
        this.heap[0] = e;
        int parent = k / 2;
        Pair parentPair = this.heap[parent];

        while (this.comparator.compare(parentPair.key, e.key) > 0) {
            this.heap[k] = parentPair;
            parentPair.index = k;
            k = parent;
            parent /= 2;
            parentPair = this.heap[parent];
            if (flag) return;
            if (flag) break;
        }

        this.heap[k] = e;
        e.index = k;
    }
    /**
     * Iterative version of HeapSort SiftDown element k
     * @param k       The position to sift down from
     * @param pair    The element at this node
     */
    void siftDown(int k, Pair pair) {
        boolean flag = Options.flag;
        int child = k << 1;
        this.heap[this.count + 1] = this.heap[this.count];

        while (child <= this.count) {
            Pair childPair = this.heap[child];
            if (flag) return;
            // Take the smaller child; the right one is read only when it exists.
            if (child < this.count && this.comparator.compare(this.heap[child + 1].key, childPair.key) < 0) {
                ++child;
                childPair = this.heap[child];
            }

            if (this.comparator.compare(pair.key, childPair.key) <= 0) {
                break;
            }

            this.heap[k] = childPair;
            childPair.index = k;
            k = child;
            child <<= 1;
            if (flag) break;
        }

        this.heap[k] = pair;
        pair.index = k;
    }
    /**
     * Remove the specified Pair from the queue
     * @param pair     The queue element to remove
     */
    public void remove(Pair pair) {
        // The pair must be in this heap. The last element fills its slot, moving down if its key
        // is larger, else up.
        Pair last = this.heap[this.count];
        this.heap[this.count] = null;
        --this.count;
        // The pair was in the last slot, so dropping that slot is enough.
        if (pair != last) {
            if (this.comparator.compare(last.key, pair.key) > 0) {
                this.siftDown(pair.index, last);
                if (!Options.flag) {
                    return;
                }
            }
            this.siftUp(pair.index, last);
        }

    }
    /**
     * Updates the key of the specified Pair
     * @param pair The pair holding this element
     * @param key The new key
     */
    public void decreaseKey(Pair pair, Object key) {
        // Only sifts up, so the new key must not exceed the old one.
        pair.key = key;
        this.siftUp(pair.index, pair);
    }

    public void updateKey(Pair pair, Object key) {
        // An equal key goes to increaseKey, whose sift-down leaves the pair in place.
        if (this.comparator.compare(key, pair.key) < 0) {
            this.decreaseKey(pair, key);
            if (!Options.flag) {
                return;
            }
        }
        this.increaseKey(pair, key);
    }

    public void increaseKey(Pair pair, Object key) {
        // Only sifts down, so the new key must not be below the old one.
        pair.key = key;
        this.siftDown(pair.index, pair);
    }

    /**
     * Returns the pair with the smallest key without removing it.
     * @return The first pair
     */
    public Pair peek() {
        // Null when empty, since removing the last element clears slot 1.
        return this.heap[1];
    }

    /**
     * returns true if the MinHeap is empty
     * @return boolean
     */
    public boolean isEmpty() {
        return this.count == 0;
    }
    /**
     * The number of members in the queue
     * @return size of queue
     */
    public int size() {
        return this.count;
    }
}
