package app.engine;

/**
 * Tells whether the edges it is given to are drawn bundled.
 */
public class BundleDescriptor {
    private boolean bundled;

    public boolean isBundled() {
        return bundled;
    }

    public void setBundled(boolean bundled) {
        this.bundled = bundled;
    }
}
