package a.h.b.input;

/**
 * Told of every data element after the key handlers, to claim the ones none of them read.
 */
public interface DataHandler {
    void handleData(DataEvent event);
}
