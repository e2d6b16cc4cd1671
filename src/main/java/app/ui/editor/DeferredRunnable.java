package app.ui.editor;

/**
 * Runs the owner's deferred work.
 */
class DeferredRunnable implements Runnable {

    private final DeferredOwner this$0;

    DeferredRunnable(DeferredOwner this$0) {
        this.this$0= this$0;
    }

    public void run() {
        // The owner decides what work runs and when it is due.
        this$0.runDeferred();
    }

}
