package app.graph;

/**
 * A doubly linked list of items, walked by cells or by cursors.
 */
public class ItemList {
    private ListCell head;
    private ListCell tail;
    private int size;

    public void add(Object item) {
        insertBefore(item, null);
    }

    /**
     * Inserts the item before the cell, or at the end when the cell is null.
     */
    public ListCell insertBefore(Object item, ListCell cell) {
        ListCell created = new ListCell(item);
        created.next = cell;
        created.prev = cell == null ? tail : cell.prev;
        if (created.prev == null) {
            head = created;
        } else {
            created.prev.next = created;
        }
        if (cell == null) {
            tail = created;
        } else {
            cell.prev = created;
        }
        size++;
        return created;
    }

    /**
     * Unlinks the cell; the cell itself keeps its links to its old neighbours.
     */
    public void removeCell(ListCell cell) {
        if (cell.prev == null) {
            head = cell.next;
        } else {
            cell.prev.next = cell.next;
        }
        if (cell.next == null) {
            tail = cell.prev;
        } else {
            cell.next.prev = cell.prev;
        }
        size--;
    }

    /**
     * Removes the cell at the cursor; the cursor's next() then moves to the following cell.
     */
    public void removeAt(Cursor cursor) {
        removeCell(cursor.cell);
    }

    public ListCell firstCell() {
        return head;
    }

    /**
     * The cell after the given one, or null after the last.
     */
    public ListCell nextCell(ListCell cell) {
        return cell.next;
    }

    public Cursor cursor() {
        return new Cursor();
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public Object first() {
        return head.item;
    }

    public Object last() {
        return tail.item;
    }

    public int size() {
        return size;
    }

    public void clear() {
        head = null;
        tail = null;
        size = 0;
    }

    public String toString() {
        StringBuilder text = new StringBuilder("[");
        for (ListCell cell = head; cell != null; cell = cell.next) {
            text.append(cell.item).append(cell.next == null ? "" : ", ");
        }
        return text.append(']').toString();
    }

    /**
     * Walks the list's cells: current() is the item at the position, next() and prev() move on.
     */
    public class Cursor {
        private ListCell cell = head;

        public boolean ok() {
            return cell != null;
        }

        public Object current() {
            return cell.item;
        }

        public void next() {
            cell = cell.next;
        }

        public void prev() {
            cell = cell.prev;
        }

        public void toLast() {
            cell = tail;
        }
    }
}
