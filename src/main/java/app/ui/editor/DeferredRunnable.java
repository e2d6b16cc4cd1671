/*
 * Wraps the owner's runDeferred call as a Runnable so it can be scheduled.
 */
package app.ui.editor;

/**
 * Runs the owner's deferred work.
 */
class DeferredRunnable implements Runnable {

    private final DeferredOwner owner;

    DeferredRunnable(DeferredOwner owner) {
        this.owner= owner;
    }

    public void run() {
        owner.runDeferred();
    }

}
