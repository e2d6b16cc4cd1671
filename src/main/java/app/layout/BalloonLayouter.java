/*
 * Builds an option set for a balloon layout and, on each run, turns the chosen values into a
 * BalloonLayout before starting the layout. createSettings declares the options with their
 * defaults and allowed ranges, taking several defaults from a fresh BalloonLayout; doLayout reads
 * them back through getAttributes. applyConfiguration maps each string choice to the byte codes
 * and routing objects that BalloonLayout takes. applyLabeling rewrites label models in the
 * document that the chosen labeling cannot handle. Both finish before runLayout, which receives
 * the configured object.
 */
package app.layout;

import app.engine.BundleDescriptor;
import app.engine.EdgeBundling;
import app.graph.FreeEdgeLabelModel;
import app.graph.FreeNodeLabelModel;
import app.graph.LabelModel;
import app.graph.NodeLabelModel;
import app.graph.config.BalloonLayout;
import app.graph.config.RoutingConfig;
import app.sweep.OrganicRoutingAlgorithm;
import app.routing.grid.Options;
import app.table.DocumentHandle;
import app.table.EdgeLabel;
import app.table.EdgeLabelList;
import app.table.HashNode;
import app.table.NodeLabel;
import app.table.NodeLabelList;
import app.table.PlainEdgeModel;
import app.table.PlainNodeModel;
import app.ui.editor.AttributeBinder;
import app.ui.editor.AttributeMap;
import app.ui.editor.ChoiceItem;
import app.ui.editor.OptionItem;
import app.util.EdgeCursor;
import app.util.NodeCursor;

/**
 * Implements the balloon layout.
 */
public class BalloonLayouter extends AbstractFeature {

	protected static final String GENERAL_SECTION = "GENERAL";

	protected static final String BALLOON_STYLE = "BALLOON";
	
	protected static final String ROOT_NODE_POLICY_KEY="ROOT_NODE_POLICY";

	/**
	 * Each *_VALUE string is both an entry in a choice list in createSettings and the text
	 * compared against c.getString later, so the lists and the equals checks must stay in step.
	 */
	protected static final String DIRECTED_ROOT_VALUE="DIRECTED_ROOT";

	protected static final String CENTER_ROOT_VALUE="CENTER_ROOT";

	protected static final String WEIGHTED_CENTER_ROOT_VALUE="WEIGHTED_CENTER_ROOT";
	
	protected static final String ROUTING_STYLE_KEY="ROUTING_STYLE_FOR_NON_TREE_EDGES";
	
	protected static final String ROUTE_ORGANIC_VALUE="ROUTE_ORGANIC";
	
	protected static final String ROUTE_ORTHOGONAL_VALUE="ROUTE_ORTHOGONAL";
	
	protected static final String ROUTE_STRAIGHTLINE_VALUE="ROUTE_STRAIGHTLINE";
	
	protected static final String ROUTE_BUNDLED_VALUE="ROUTE_BUNDLED";

	protected static final String ACT_ON_SELECTION_ONLY_KEY="ACT_ON_SELECTION_ONLY";

	// advanced layout
	protected static final String PREFERRED_CHILD_WEDGE_KEY = "PREFERRED_CHILD_WEDGE";

	protected static final String PREFERRED_ROOT_WEDGE_KEY = "PREFERRED_ROOT_WEDGE";

	protected static final String MINIMAL_EDGE_LENGTH_KEY = "MINIMAL_EDGE_LENGTH";

	protected static final String COMPACTNESS_FACTOR_KEY = "COMPACTNESS_FACTOR";

	protected static final String ALLOW_OVERLAPS_KEY = "ALLOW_OVERLAPS";

	protected static final String FROM_SKETCH_KEY = "FROM_SKETCH";

	protected static final String PLACE_CHILDREN_INTERLEAVED_KEY = "PLACE_CHILDREN_INTERLEAVED";

	protected static final String STRAIGHTEN_CHAINS_KEY = "STRAIGHTEN_CHAINS";

	protected static final String EDGE_BUNDLING_STRENGTH_KEY = "EDGE_BUNDLING_STRENGTH";

	protected static final String LABELING_SECTION = "LABELING";

	// labeling
	protected static final String NODE_LABELING_STYLE_KEY = "NODE_LABELING_STYLE";

	protected static final String NODE_LABELING_STYLE_NONE_VALUE = "NODE_LABELING_STYLE_NONE";

	protected static final String NODE_LABELING_STYLE_HORIZONTAL_VALUE = "NODE_LABELING_STYLE_HORIZONTAL";

	protected static final String NODE_LABELING_STYLE_RAYLIKE_LEAVES_VALUE = "NODE_LABELING_STYLE_RAYLIKE_LEAVES";

	protected static final String NODE_LABELING_STYLE_CURRENT_POSITION_VALUE = "NODE_LABELING_STYLE_CONSIDER_CURRENT_POSITION";

	protected static final String INTEGRATED_EDGE_LABELING_KEY = "INTEGRATED_EDGE_LABELING";
	
	private static final long HASH_KEY=HashNode.createNode(-4320324652248610541L, -5430827781783215031L, null).mix(189765986221722L);

	/**
	 * Creates a new instance of this feature
	 */
	public BalloonLayouter() {
		super(BALLOON_STYLE);

		setUsesDefaults(true);
	}

	@Override
	protected AttributeMap createSettings() {
		// This BalloonLayout only supplies initial option values; doLayout configures a separate
		// instance.
		AttributeMap c = new AttributeMap(getName());
		BalloonLayout defaults = new BalloonLayout();

		{
			c.addSection(GENERAL_SECTION);
			// Index 0 makes DIRECTED_ROOT the initial choice.
			c.addChoice(ROOT_NODE_POLICY_KEY, new String[] {
					DIRECTED_ROOT_VALUE,
					CENTER_ROOT_VALUE,
					WEIGHTED_CENTER_ROOT_VALUE}, 0);
			// Organic routing is preselected, and the returned item is kept so the binder below
			// can watch it.
			ChoiceItem edgeRouting = c.addChoice(ROUTING_STYLE_KEY, new String[] {
					ROUTE_ORGANIC_VALUE,
					ROUTE_ORTHOGONAL_VALUE,
					ROUTE_STRAIGHTLINE_VALUE,
					ROUTE_BUNDLED_VALUE}, 0);
			// strengths
			OptionItem strength=c.addDouble(EDGE_BUNDLING_STRENGTH_KEY, 0.99,0.0,1.0);
			// The strength starts at 0.99 within 0.0 to 1.0, and the binder ties its enabled state
			// to the edgeRouting choice.
			AttributeBinder binder=new AttributeBinder(c);
			binder.setEnabledOnCondition(binder.createCondition(edgeRouting,ROUTE_BUNDLED_VALUE), strength);
			c.addBool(ACT_ON_SELECTION_ONLY_KEY, false);
		}
		{
			// The child wedge tops out at 359 while the root wedge may reach 360; both start at
			// the BalloonLayout defaults.
			c.addInt(PREFERRED_CHILD_WEDGE_KEY, defaults.defaultChildWedge(), 1, 359);
			c.addInt(PREFERRED_ROOT_WEDGE_KEY, defaults.defaultRootWedge(), 1, 360);
			// Edge length is held to 10 through 400 and compactness to 0.1 through 0.9.
			c.addInt(MINIMAL_EDGE_LENGTH_KEY, defaults.defaultMinimalEdgeLength(), 10, 400);
			c.addDouble(COMPACTNESS_FACTOR_KEY, defaults.defaultCompactness(), 0.1, 0.9);
			c.addBool(ALLOW_OVERLAPS_KEY, defaults.defaultAllowOverlaps());
			c.addBool(FROM_SKETCH_KEY, defaults.defaultFromSketch());
			// mode 1: children are placed interleaved
			c.addBool(PLACE_CHILDREN_INTERLEAVED_KEY, defaults.defaultPlaceChildrenMode() == 1);
			c.addBool(STRAIGHTEN_CHAINS_KEY, defaults.defaultStraightenChains());
		}

		c.addSection(LABELING_SECTION);

		// Integrated edge labeling starts on, so by default unsupported edge label models are
		// replaced on every run.
		c.addBool(INTEGRATED_EDGE_LABELING_KEY, true);
		// Index 3 preselects NODE_LABELING_STYLE_CONSIDER_CURRENT_POSITION.
		c.addChoice(NODE_LABELING_STYLE_KEY, new String[] {
			NODE_LABELING_STYLE_NONE_VALUE,
			NODE_LABELING_STYLE_HORIZONTAL_VALUE,
			NODE_LABELING_STYLE_RAYLIKE_LEAVES_VALUE,
			NODE_LABELING_STYLE_CURRENT_POSITION_VALUE}, 3);

		return c;
	}

	@Override
	protected void doLayout() {
		// A fresh BalloonLayout on every run, so values set in an earlier run are not carried over
		// in this object.
		BalloonLayout defaults = new BalloonLayout();
		AttributeMap c = getAttributes();
		// The configuration is translated first, then unsupported label models in the document are
		// replaced, and only after that does runLayout run.
		applyConfiguration(defaults, c);
		applyLabeling(getDocument(), c);
		runLayout(defaults);
	}

	/**
	 * Applies special labeling if necessary.
	 *
	 * @param graphHandle the graph to work on
	 * @param c the configuration
	 */
	private void applyLabeling(final DocumentHandle graphHandle, final AttributeMap c) {
		boolean integratedLabeling = c.getBool(INTEGRATED_EDGE_LABELING_KEY);
		// if the 'integrated labeling' option is set, unsupported edge label models
		// are replaced by the PlainEdgeModel
		if (integratedLabeling) {
			processEdgeLabels(graphHandle);
		}

		// for ray-like leaf labeling, unsupported node label models are replaced
		// by the PlainNodeModel
		if (NODE_LABELING_STYLE_RAYLIKE_LEAVES_VALUE.equals(c.getString(NODE_LABELING_STYLE_KEY))) {
			// Only the ray-like leaves style reaches this; horizontal and current-position styles
			// leave node label models as they are.
			processNodeLabels(graphHandle);
		}
	}

	/**
	 * Translates the configuration into the given <code>BalloonLayout</code>.
	 * @param defaults the container for the current default values
	 * @param c the configuration
	 */
	protected void applyConfiguration(final BalloonLayout defaults, final AttributeMap c) {
		// layout algorithm (style 8: balloon)
		defaults.getComponentLayouter().setStyle((byte) 8);
		
		// preprocessing: 0 directed, 1 center, 2 weighted center
		if(c.getString(ROOT_NODE_POLICY_KEY).equals(DIRECTED_ROOT_VALUE)) {
			defaults.setRootPolicy((byte) 0);
		}
		else if(c.getString(ROOT_NODE_POLICY_KEY).equals(CENTER_ROOT_VALUE)) {
			defaults.setRootPolicy((byte) 1);
		}
		else {
			// Any value other than the first two lands here, so an unexpected string yields policy
			// 2, weighted center.
			defaults.setRootPolicy((byte) 2);			
		}

		// advanced settings
		defaults.setPreferredChildWedge(c.getInt(PREFERRED_CHILD_WEDGE_KEY));
		defaults.setPreferredRootWedge(c.getInt(PREFERRED_ROOT_WEDGE_KEY));
		defaults.setMinimalEdgeLength(c.getInt(MINIMAL_EDGE_LENGTH_KEY));
		defaults.setCompactness(c.getDouble(COMPACTNESS_FACTOR_KEY));
		defaults.setAllowOverlaps(c.getBool(ALLOW_OVERLAPS_KEY));
		defaults.setFromSketch(c.getBool(FROM_SKETCH_KEY));

		// labeling
		if (c.getBool(INTEGRATED_EDGE_LABELING_KEY)) {
			// The same option also triggers the edge label model replacement in applyLabeling.
			defaults.setIntegratedLabeling(true);
		} else {
			defaults.setIntegratedLabeling(false);
		}

		defaults.setStraightenChains(c.getBool(STRAIGHTEN_CHAINS_KEY));
		
		// mode 1: interleaved, mode 0: otherwise
		defaults.setPlaceChildrenMode((byte)(c.getBool(PLACE_CHILDREN_INTERLEAVED_KEY) ? 1 : 0));

		// node labeling setup
		defaults.setNodeLabelingEnabled(false);
		// Both flags are reset first so that NONE, or any unmatched string, leaves node labeling
		// off; each branch below turns on just one mode.
		defaults.setCurrentPositionLabeling(false);

		String labeling = c.getString(NODE_LABELING_STYLE_KEY);
		// Ray-like and horizontal enable labeling with style codes 1 and 2, while current-position
		// labeling uses its own flag and sets no style.
		if (NODE_LABELING_STYLE_RAYLIKE_LEAVES_VALUE.equals(labeling)) {
			defaults.setNodeLabelingEnabled(true);
			defaults.setNodeLabelingStyle((byte) 1);
		} else if (NODE_LABELING_STYLE_CURRENT_POSITION_VALUE.equals(labeling)) {
			defaults.setCurrentPositionLabeling(true);
		} else if (NODE_LABELING_STYLE_HORIZONTAL_VALUE.equals(labeling)) {
			defaults.setNodeLabelingEnabled(true);
			defaults.setNodeLabelingStyle((byte) 2);
		}
		
		defaults.setActOnSelectionOnly(c.getBool(ACT_ON_SELECTION_ONLY_KEY));
		
		// A new RoutingConfig is attached before the style checks, so a style string that matches
		// none of the four checks leaves it as created.
		RoutingConfig routing = new RoutingConfig();
		defaults.setRouting(routing);
		
		// These are separate ifs rather than else-if, but each compares the same string, so at
		// most one of them runs.
		if(ROUTE_ORGANIC_VALUE.equals(c.getString(ROUTING_STYLE_KEY))) {
			OrganicRoutingAlgorithm settings = new OrganicRoutingAlgorithm();
			 routing.setRoutingLayout(settings);
			 routing.setRoutingMode(OrganicRoutingAlgorithm.ORGANIC_ROUTE);
		}
		
		if(ROUTE_ORTHOGONAL_VALUE.equals(c.getString(ROUTING_STYLE_KEY))){
			Options routingSettings=new Options();
			routingSettings.setEnabled(true);
			routingSettings.setScope((byte)2);
			// The same Options object supplies the routing mode through build and also serves as
			// the routing layout.
			routing.setRoutingMode(routingSettings.build());
			routing.setRoutingLayout(routingSettings);
		}
		
		if(ROUTE_STRAIGHTLINE_VALUE.equals(c.getString(ROUTING_STYLE_KEY))){
			routing.setRoutingLayout(routing.getRoutingLayout());
		}
		
		// The bundling strength is read only in this branch, which matches the binder in
		// createSettings that enables its field only for bundled routing.
		if(ROUTE_BUNDLED_VALUE.equals(c.getString(ROUTING_STYLE_KEY))){
			// The bundling object is taken from routing and changed in place; it gets a default
			// descriptor marked bundled and the strength from the settings.
			EdgeBundling conf=routing.getBundling();
			BundleDescriptor settings=new BundleDescriptor();
			settings.setBundled(true);
			conf.setDefaultBundleDescriptor(settings);
			conf.setBundlingStrength(c.getDouble(EDGE_BUNDLING_STRENGTH_KEY));
			routing.setRoutingLayout(routing.getRoutingLayout());
		}
	}

	/**
	 * Replaces the models of node labels that are not supported with a
	 * <code>PlainNodeModel</code>.
	 */
	private void processNodeLabels(final DocumentHandle document) {
		// Walks every node with ok and next, and each of its labels by index; models are replaced
		// in place, so the document itself changes before the layout runs.
		for (NodeCursor nc = document.nodeCursor(); nc.ok(); nc.next()) {
			NodeLabelList labels = document.getNodeLabels(nc.node());
			for (int j = 0; j < labels.size(); j++) {
				NodeLabel label = labels.get(j);
				if (!isSupportedNodeLabelModel(label.getModel())) {
					PlainNodeModel model = new PlainNodeModel();
					// The replacement is given the new model's own parameters from getParameters,
					// not any taken from the old label.
					label.setModel(model, model.getParameters());
				}
			}
		}
	}

	/**
	 * Replaces the models of edge labels that are not supported with a
	 * <code>PlainEdgeModel</code>.
	 */
	private void processEdgeLabels(final DocumentHandle document) {
		// Runs only for integrated edge labeling and follows the same replacement rule as
		// processNodeLabels.
		for (EdgeCursor ec = document.edgeCursor(); ec.hasNext(); ec.next()) {
			// Edges are walked with hasNext, next and current, unlike the ok and node calls of the
			// node cursor.
			EdgeLabelList labels = document.getEdgeLabels(ec.current());
			for (int j = 0; j < labels.size(); j++) {
				EdgeLabel label = labels.get(j);
				if (!isSupportedEdgeLabelModel(label.getModel())) {
					PlainEdgeModel model = new PlainEdgeModel();
					label.setModel(model, model.getParameters());
				}
			}
		}
	}

	/**
	 * instanceof also accepts subclasses of either model and rejects a null model, so a node label
	 * without a model is replaced as well.
	 */
	private static boolean isSupportedNodeLabelModel(final NodeLabelModel model) {
		return (model instanceof FreeNodeLabelModel)
		|| (model instanceof PlainNodeModel);
	}

	/**
	 * Same test as for nodes with the edge model classes; it alone decides whether
	 * processEdgeLabels swaps a label's model.
	 */
	private static boolean isSupportedEdgeLabelModel(final LabelModel model) {
		return (model instanceof FreeEdgeLabelModel)
		|| (model instanceof PlainEdgeModel);
	}
}
