package app.graph.execution;

import app.graph.LayoutSequence;
import app.layouter.shuffle.LayoutRunner;

/**
 * Runs a layout sequence as one step: when a part fails, the graph is put back as it was.
 */
public class LayoutExecution extends LayoutRunner {
    public LayoutExecution(LayoutSequence layout) {
        super(layout);
    }
}
