package app.graph;

/**
 * A cell of an ItemList, holding one item. A removed cell keeps its links, so a walk can go on
 * from it.
 */
public class ListCell {
    Object item;
    ListCell prev;
    ListCell next;

    ListCell(Object item) {
        this.item = item;
    }

    public Object getItem() {
        return item;
    }

    public void setItem(Object item) {
        this.item = item;
    }
}
