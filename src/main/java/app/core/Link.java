/*
 * Holds one directed link between two solver variables, fixed when the link is made.
 */
package app.core;

import app.base.Item;

/**
 * A directed link between two solver variables.
 */
public class Link implements Item {
    private final SolverVar source;
    private final SolverVar target;

    /**
     * Package-private, so links are made only inside app.core, as ModuleState.link does.
     */
    Link(SolverVar source, SolverVar target) {
        this.source = source;
        this.target = target;
    }

    public SolverVar getSource() {
        return source;
    }

    public SolverVar getTarget() {
        return target;
    }
}
