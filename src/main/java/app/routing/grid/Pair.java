/*
 * Holds a key, a value and an index, all set once at construction; only the key and the value have
 * public getters.
 */
package app.routing.grid;

public class Pair 
{
    Object key;
    Object value;
    int index;

    Pair(Object key, Object value, int index) {
        this.key = key;
        this.value = value;
        this.index = index;
    }

    public Object getValue() {
        return this.value;
    }

    public Object getKey() {
        return this.key;
    }


}
