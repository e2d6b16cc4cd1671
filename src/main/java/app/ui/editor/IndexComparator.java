package app.ui.editor;

import app.util.Comparisons;

import java.util.Comparator;

/**
 * Orders objects by their position in the owning list.
 */
class IndexComparator implements Comparator{

    private final ItemList list;

    IndexComparator(ItemList list){
        this.list= list;
    }

    /**
     * Compares the list indexes of both objects.
     * @see Comparisons
     */
    public int compare(Object a, Object b){
        // Lookups use equals; an object not in the list has index -1.
        return Comparisons.compare(ItemList.getItems(list).indexOf(a),
        ItemList.getItems(list).indexOf(b));
    }
}
