package app.ui.editor;

/**
 * Owner of work that runs later on the event thread (through a DeferredRunnable).
 */
interface DeferredOwner {
    void runDeferred();
}
