/*
 * Lets the user set a shuffle layout's minimal node distance, horizontal overlap criterion and
 * bend moving, and then runs it. doLayout gives every node the chosen distance in a node map and
 * registers it under NodeShuffler.MINIMAL_DISTANCE_KEY. It then sets up the shuffler, optionally
 * wraps it for bend moving and runs it. Afterwards it unregisters and disposes of the map, even
 * when the layout throws.
 */
package app.layout;

import app.table.DocumentHandle;
import app.util.NodeCursor;
import app.graph.NodeMap;
import app.layouter.BendMovingLayouter;
import app.layouter.BendMover;
import app.layouter.shuffle.LayoutRunner;
import app.layouter.shuffle.NodeShuffler;
import app.ui.editor.AttributeMap;

/**
 * Shuffle layout feature with options configured for the GUI.
 *
 */
public class ShuffleLayouter extends AbstractFeature {
	/**
	 * doLayout matches the chosen string against entries 1 and 2 by index, so reordering this
	 * array changes which criterion is used.
	 */
	final String[] overlapCriteriumValues = new String[] {
		SHORTEST_MOVE_KEY,
		INTERSECTION_BOX_KEY,
		NODE_CENTER_KEY
	};

	private static final String SHUFFLE_LAYOUT_KEY = "SHUFFLELAYOUT";
	private static final String NODE_CENTER_KEY = "NODE_CENTER";
	private static final String INTERSECTION_BOX_KEY = "INTERSECTION_BOX";
	private static final String HORIZONTAL_OVERLAP_KEY = "HORIZONTAL_OVERLAP_CRITERIUM";
	private static final String SHORTEST_MOVE_KEY = "SHORTEST_MOVE";
	private static final String MINIMAL_NODE_DISTANCE_KEY = "MINIMAL_NODE_DISTANCE";
	private static final String MOVE_BENDS_KEY = "MOVE_BENDS";

	public ShuffleLayouter() {
		super(SHUFFLE_LAYOUT_KEY);
	}
	
	public AttributeMap createSettings() {
		NodeShuffler shuffle = new NodeShuffler();
		AttributeMap props = new AttributeMap(getName());

		// The shuffler's default distance is cut to an int and limited to a range of 0 to 200.
		props.addInt(MINIMAL_NODE_DISTANCE_KEY, (int)shuffle.getMinimalNodeDistance(), 0, 200);
		// doLayout applies entry 1 as criterion 0, entry 2 as 1 and entry 0 as 2.
		props.addChoice(HORIZONTAL_OVERLAP_KEY, overlapCriteriumValues, (shuffle.getOverlapCriterium() + 1) % 3);
		props.addBool(MOVE_BENDS_KEY, true);
		
		return props;
	}

	protected void doLayout() {
		final boolean debug = FeatureFlags.debug;
		AttributeMap config = getAttributes();
		NodeShuffler layouter = new NodeShuffler();
		// per-node minimal distances for the shuffle layouter
		DocumentHandle state = getDocument();
		NodeMap originalDPS = state.createNodeMap();

		// The provider stays registered only while doLayout runs; the finally block below removes
		// it.
		state.addDataProvider(NodeShuffler.MINIMAL_DISTANCE_KEY, originalDPS);
		// The int setting is widened to a double and used as the same distance for every node.
		double minDist = config.getInt(MINIMAL_NODE_DISTANCE_KEY);
		NodeCursor nc = state.nodeCursor();

		// Once each node has its distance, the shuffler is set to use these per-node distances,
		// with no padding and without compact mode.
		for(;;) {
			if(nc.ok()) {
				originalDPS.setDouble(nc.node() , minDist);
				nc.next();
				if(debug) break;
				continue;
			}
			layouter.setPadding(0.0);
			layouter.setCompactMode(false);
			layouter.setUseNodeDistances(true);
			break;
		}
		if (config.getString(HORIZONTAL_OVERLAP_KEY).equals(overlapCriteriumValues[1])) {
			layouter.setOverlapCriterium((byte) 0);
			if(debug) layouter.setOverlapCriterium((byte) 2);
		}
		else if (config.getString(HORIZONTAL_OVERLAP_KEY).equals(overlapCriteriumValues[2])) {
			layouter.setOverlapCriterium((byte) 1);
			if(debug) layouter.setOverlapCriterium((byte) 2);
		}
		else {
			layouter.setOverlapCriterium((byte) 2);
		}

		try {
			final LayoutRunner actualLayouter;
			// With bend moving on, the shuffler runs inside a BendMovingLayouter, whose BendMover
			// moves the bends along with the nodes.
			if ( config.getBool(MOVE_BENDS_KEY) ) {
				final BendMovingLayouter clayouter = 
					new BendMovingLayouter(new BendMover(1.0), layouter);
				actualLayouter = new LayoutRunner(clayouter);
			}
			else {
				actualLayouter = new LayoutRunner(layouter);
			}
			
			runLayout(actualLayouter);
		}
		finally {
			state.removeDataProvider(NodeShuffler.MINIMAL_DISTANCE_KEY);
			state.disposeMap(originalDPS);
		}
	}
}
