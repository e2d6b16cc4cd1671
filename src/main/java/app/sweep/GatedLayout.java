package app.sweep;

import app.layout.Layouter;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.LayouterHolder;

/**
 * Layout stage that installs itself as a holder's core layouter and puts the
 * previous one back when asked whether it can lay out.
 *
 * @see LayouterHolder
 */
class GatedLayout extends LayoutStage {

	boolean enabled = true;
	Layouter source;
	LayouterHolder registry;

	/**
	 * Installs this stage as the holder's core layouter, remembering the previous one.
	 * @param stage holder whose core layouter is replaced
	 */
	GatedLayout(LayouterHolder stage) {
		registry = stage;
		source = stage.getCoreLayouter();
		stage.setCoreLayouter(this);
	}

	public void doLayout(LayoutGraph graph) {
		// Records whether the stage's own core layouter can lay out the graph.
		if (!getCoreLayouter().canLayout(graph)) {
			enabled = false;
		}
	}

	public boolean canLayout(LayoutGraph graph) {
		// Every call puts the previous core layouter back on the holder; the result stays true
		// until doLayout has rejected a graph.
		registry.setCoreLayouter(source);
		return enabled;
	}
}
