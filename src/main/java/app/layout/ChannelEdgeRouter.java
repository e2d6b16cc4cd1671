package app.layout;

import app.table.DocumentHandle;
import app.routing.PathFinder;
import app.sweep.EdgeRoutingAlgorithm;
import app.sweep.ChannelRouter;
import app.sweep.OrthogonalPatternPathFinder;
import app.sweep.OrthShortestPathFinder;
import app.ui.editor.AttributeKeys;
import app.ui.editor.OptionItem;
import app.ui.editor.OptionGroup;
import app.ui.editor.AttributeMap;
import app.ui.editor.AttributeBinder;

/**
 * Feature that routes edges orthogonally through channels.
 * <p>
 * Depending on the layout options either an
 * {@link OrthogonalPatternPathFinder} or an {@link OrthShortestPathFinder} is
 * configured and set on an {@link EdgeRoutingAlgorithm}, together with a new
 * {@link ChannelRouter}, before the layout is run.
 * <p>
 * If the {@link DocumentHandle} does not yet hold data under
 * {@link EdgeRoutingAlgorithm#EDGE_SCOPE_KEY}, scope data matching the
 * selected scope is stored there for the duration of the layout and removed
 * afterwards, so already existing scope data is never overridden.
 * <p>
 * General routing options:
 * <ul>
 * 	<li>PATHFINDER ({@link #PATHFINDER_KEY})
 * 	<li>SCOPE ({@link #SCOPE_KEY}) determining which edges will be routed
 * 	<li>MINIMUM_DISTANCE ({@link #MINIMUM_DISTANCE_KEY})
 * 	<li>ACTIVATE_GRID_ROUTING ({@link #ACTIVATE_GRID_ROUTING_KEY})
 * 	<li>GRID_SPACING ({@link #GRID_SPACING_KEY})
 * </ul>
 */
public class ChannelEdgeRouter extends AbstractFeature {

	protected static final String CHANNEL_EDGE_ROUTER_ID = "CHANNEL_EDGE_ROUTER";

	// configuration group
	protected static final String LAYOUT_OPTIONS_KEY = "LAYOUT_OPTIONS";
	protected static final String PATHFINDER_KEY = "PATHFINDER";
	protected static final String ORTHOGONAL_PATTERN_FINDER_ID = "ORTHOGONAL_PATTERN_PATH_FINDER";
	protected static final String ORTHOGONAL_SHORTEST_PATH_FINDER_ID = "ORTHOGONAL_SHORTESTPATH_PATH_FINDER";

	protected static final String SCOPE_KEY = "SCOPE";
	protected static final String SCOPE_ALL_EDGES_ID = "SCOPE_ALL_EDGES";
	protected static final String SCOPE_SELECTED_EDGES_ID = "SCOPE_SELECTED_EDGES";
	protected static final String SCOPE_SELECTED_NODES_ID = "SCOPE_AT_SELECTED_NODES";

	protected final static String MINIMUM_DISTANCE_KEY = "MINIMUM_DISTANCE";
	protected final static String ACTIVATE_GRID_ROUTING_KEY = "ACTIVATE_GRID_ROUTING";
	protected final static String GRID_SPACING_KEY = "GRID_SPACING";

	protected final static String COST_KEY = "COST";
	protected final static String BEND_COST_FACTOR_KEY = "BEND_COST_FACTOR";
	protected final static String EDGE_CROSSING_COST_KEY = "EDGE_CROSSING_COST";
	protected final static String NODE_CROSSING_COST_KEY = "NODE_CROSSING_COST";

	// true while scope data installed by this feature is stored on the handle
	private boolean scopeInstalled;

	public ChannelEdgeRouter() {
		super(CHANNEL_EDGE_ROUTER_ID);
		setBuffered(true);
	}

    @Override
    protected AttributeMap createSettings() {
    	// determin grid default values for the variuos routing types
		double defaultMinimumDistance = 10;
		boolean defaultActivateGridRouting = true;
		double defaultGridSpacing = 20;
		double defaultBendCostFactor = 1;
		double defaultEdgeCrossingCost = 5;
		double defaultNodeCrossingCost = 20;

    	// create new option map containing the grid attributes
		AttributeMap result = new AttributeMap(getName());
		AttributeBinder binder = new AttributeBinder(result);

		// get the default values most suiting to the current algorithm
		EdgeRoutingAlgorithm algorithm = new EdgeRoutingAlgorithm();
		// Defaults come from the finder of a fresh algorithm. If it is neither known type, the
		// hard-coded values above stay.
		if (algorithm.getPathFinder() instanceof OrthogonalPatternPathFinder) {
			OrthogonalPatternPathFinder patternFinder = (OrthogonalPatternPathFinder)algorithm.getPathFinder();
			defaultMinimumDistance = patternFinder.getMinimumDistance();
			defaultActivateGridRouting = patternFinder.isGridRoutingEnabled();
			defaultGridSpacing = patternFinder.getGridSpacing();
			defaultBendCostFactor = patternFinder.getBendCostFactor();
			defaultEdgeCrossingCost = patternFinder.getEdgeCrossingCost();
			defaultNodeCrossingCost = patternFinder.getNodeCrossingCost();
		}	else if (algorithm.getPathFinder() instanceof OrthShortestPathFinder) {
			OrthShortestPathFinder shortestPathFinder = (OrthShortestPathFinder)algorithm.getPathFinder();
			defaultMinimumDistance = shortestPathFinder.getMinimumDistance();
			defaultActivateGridRouting = shortestPathFinder.isGridRoutingEnabled();
			defaultGridSpacing = shortestPathFinder.getGridSpacing();
			// These crossing costs are fixed here instead of read from the finder; the bend cost
			// factor keeps its initial value of 1.
			defaultEdgeCrossingCost = 5;
			defaultNodeCrossingCost = 50;
		}
		
		boolean isShortestPathSelected = (algorithm.getPathFinder() instanceof OrthShortestPathFinder);

		OptionGroup generalGroup = new OptionGroup();
		generalGroup.setAttribute("OptionGroup.title", LAYOUT_OPTIONS_KEY);
		OptionItem pathfinderItem = generalGroup.addItem(result.addChoice(PATHFINDER_KEY,
			new String[] {
				ORTHOGONAL_PATTERN_FINDER_ID,
				ORTHOGONAL_SHORTEST_PATH_FINDER_ID
			},
			isShortestPathSelected ? 1 : 0)
		);
		generalGroup.addItem(result.addChoice(SCOPE_KEY,
			new String[] {
				SCOPE_ALL_EDGES_ID,
				SCOPE_SELECTED_EDGES_ID,
				SCOPE_SELECTED_NODES_ID
			},
			0)
		);
		OptionItem minimumDistanceItem = generalGroup.addItem(result
			.addDouble(MINIMUM_DISTANCE_KEY, defaultMinimumDistance));
			// The lower bound of 4 is attached only when a new algorithm's default finder is the
			// shortest-path one. It is decided once, when the options are created, not when the
			// user changes the path finder.
			if (isShortestPathSelected) {
				minimumDistanceItem.setAttribute(
					AttributeKeys.MIN_VALUE, new Double(4));
			}
		OptionItem activateGridItem = generalGroup
			.addItem(result.addBool(ACTIVATE_GRID_ROUTING_KEY, defaultActivateGridRouting));
		OptionItem gridSpacingItem = generalGroup.addItem(result.addDouble(
			GRID_SPACING_KEY, defaultGridSpacing));
			gridSpacingItem.setAttribute(
				AttributeKeys.MIN_VALUE, new Double(2));
		// The grid spacing is editable only while grid routing is active.
		binder.enableWhen(activateGridItem, Boolean.TRUE, gridSpacingItem);

		OptionGroup costGroup = new OptionGroup();
		costGroup.setAttribute("OptionGroup.title", COST_KEY);
		OptionItem bendCostFactorItem = costGroup.addItem(result.addDouble(
			 BEND_COST_FACTOR_KEY, defaultBendCostFactor));
		OptionItem edgeCrossingCostItem = costGroup.addItem(result
			.addDouble(
				EDGE_CROSSING_COST_KEY, 
				defaultEdgeCrossingCost)
		);

		OptionItem nodeCrossingCostItem = costGroup.addItem(result.addDouble(
			NODE_CROSSING_COST_KEY,
			defaultNodeCrossingCost));

		// cost options only apply to the pattern path finder
		binder.enableWhen(pathfinderItem, ORTHOGONAL_PATTERN_FINDER_ID, bendCostFactorItem);
		binder.enableWhen(pathfinderItem, ORTHOGONAL_PATTERN_FINDER_ID, edgeCrossingCostItem);
		binder.enableWhen(pathfinderItem, ORTHOGONAL_PATTERN_FINDER_ID, nodeCrossingCostItem);

		return result;
    }

	@Override
	protected void doLayout() {
		EdgeRoutingAlgorithm algorithm = new EdgeRoutingAlgorithm();

		AttributeMap config = getAttributes();
		// Configuring before installing the scope means an exception thrown here leaves the handle
		// untouched, with nothing to clean up.
		configureAlgorithm(algorithm, config);

		DocumentHandle handle = getDocument();
		installScope(handle, config);
		// The finally block removes installed scope data even when the layout throws, so a later
		// run does not find stale scope data and skip installing its own.
		try	{
			runLayout(algorithm);
		} finally {
			removeScope(handle, config);
		}
	}

    protected void installScope(DocumentHandle handle, AttributeMap config) {
    	// Only the feature that finds the key empty owns it. Scope data already on the handle is
    	// neither replaced here nor removed in removeScope.
    	scopeInstalled = (handle.getDataProvider(EdgeRoutingAlgorithm.EDGE_SCOPE_KEY) == null);

    	if(!scopeInstalled)
    		return;

        if(config.getString(SCOPE_KEY).equals(SCOPE_ALL_EDGES_ID)){
        	//	route all edges
			handle.addDataProvider(
				EdgeRoutingAlgorithm.EDGE_SCOPE_KEY,
				new AllEdgesFilter(this));
        	return;
        }

        if(config.getString(SCOPE_KEY).equals(SCOPE_SELECTED_EDGES_ID)){
        	//	route selected edges only
			handle.addDataProvider(
				EdgeRoutingAlgorithm.EDGE_SCOPE_KEY,
				new SelectedEdgeFilter(this,handle));
        	return;
        }

		//	otherwise route edges at selected nodes
		handle.addDataProvider(
			EdgeRoutingAlgorithm.EDGE_SCOPE_KEY,
			new EitherEndpointSelectedFilter(this,handle));
    }

    protected void removeScope(DocumentHandle handle, AttributeMap config){
    	// Nothing is removed unless this feature installed the scope data.
    	if(!scopeInstalled) return;

    	//	cleanup scope
    	scopeInstalled = false;
		handle.removeDataProvider(EdgeRoutingAlgorithm.EDGE_SCOPE_KEY);
    }

	protected void configureAlgorithm(EdgeRoutingAlgorithm algorithm, AttributeMap config) {

		//	create finder
		PathFinder pathFinder;

		// Any path finder value other than the pattern id selects the shortest-path finder.
		if(config.getString(PATHFINDER_KEY).equals(ORTHOGONAL_PATTERN_FINDER_ID)){
			OrthogonalPatternPathFinder finder = new OrthogonalPatternPathFinder();
				configurePatternPathFinder(finder, config);
			pathFinder = finder;

		} else {
			//	consider shortest path layout parameters
			OrthShortestPathFinder finder = new OrthShortestPathFinder();
				configureShortestPathFinder(finder, config);
			pathFinder = finder;
		}

		//	create router
		algorithm.setPathFinder(pathFinder);
		ChannelRouter router = new ChannelRouter();
			// Router and finders read the scope from the same key that installScope writes.
			router.setScopeKey(EdgeRoutingAlgorithm.EDGE_SCOPE_KEY);
			router.setMinimumDistance(config.getDouble(MINIMUM_DISTANCE_KEY));
			router.setGridRoutingEnabled((config.getBool(ACTIVATE_GRID_ROUTING_KEY)));
			router.setGridSpacing(config.getDouble(GRID_SPACING_KEY));
		algorithm.setChannelRouter(router);

	}

	/**
	 * Configures the shortest path finder with the layout
	 * options
	 * @param finder
	 * 		The shortest path finder to configure with the layout options.
	 * @param config
	 * 		The layout options.
	 */
	private void configureShortestPathFinder(OrthShortestPathFinder finder, AttributeMap config) {
		finder.setScopeKey(EdgeRoutingAlgorithm.EDGE_SCOPE_KEY);
		// The cast truncates toward zero, so a minimum distance of 10.7 becomes 10 for this
		// finder, while the router still gets 10.7.
		finder.setMinimumDistance((int)config.getDouble(MINIMUM_DISTANCE_KEY));
		finder.setGridRoutingEnabled((config.getBool(ACTIVATE_GRID_ROUTING_KEY)));
		// The grid spacing is truncated the same way; a spacing of 2.5 becomes 2 here.
		finder.setGridSpacing((int)config.getDouble(GRID_SPACING_KEY));
		// The shortest-path finder takes only the edge crossing cost from the cost group, though
		// that item is enabled only for the pattern finder.
		finder.setEdgeCrossingCost(config.getDouble(EDGE_CROSSING_COST_KEY));
	}

	/**
	 * Configures the pattern-path finder with the layout
	 * options
	 * @param finder
	 * 		The pattern-path finder to configure with the layout options.
	 * @param config
	 * 		The layout options.
	 */
	private void configurePatternPathFinder(OrthogonalPatternPathFinder finder, AttributeMap config) {
		finder.setScopeKey(EdgeRoutingAlgorithm.EDGE_SCOPE_KEY);
		finder.setMinimumDistance(config.getDouble(MINIMUM_DISTANCE_KEY));
		finder.setGridRoutingEnabled((config.getBool(ACTIVATE_GRID_ROUTING_KEY)));
		finder.setGridSpacing(config.getDouble(GRID_SPACING_KEY));
		finder.setBendCostFactor(config.getDouble(BEND_COST_FACTOR_KEY));
		finder.setEdgeCrossingCost(config.getDouble(EDGE_CROSSING_COST_KEY));
		finder.setNodeCrossingCost(config.getDouble(NODE_CROSSING_COST_KEY));
		// The auxiliary cost is not a layout option and is always set to 0.
		finder.setAuxiliaryCost(0.0);
	}
}
