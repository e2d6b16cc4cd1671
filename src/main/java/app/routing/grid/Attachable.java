package app.routing.grid;

/**
 * Takes listeners of cell events.
 */
interface Attachable {
    void addListener(Listener listener);

    void removeListener(Listener listener);
}
