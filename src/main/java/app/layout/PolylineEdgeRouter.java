/*
 * Runs a polyline edge routing pass on the current document using settings the user can edit.
 * createSettings builds the settings map, reading its defaults from a fresh Options object, and
 * applyOptions writes the chosen values onto another fresh Options before each run. doLayout joins
 * the steps: it applies the settings, registers temporary selection and group-node data providers
 * on the document, runs the layout, and then removes and restores those providers in a finally
 * block. The two boolean fields pass state from installListeners to removeListeners, so that only
 * providers this class added are removed.
 */
package app.layout;

import app.graph.Node;
import app.layout.grouping.Grouping;
import app.routing.GraphKeys;
import app.routing.grid.Clamper;
import app.routing.grid.Options;
import app.table.DocumentHandle;
import app.ui.editor.AttributeBinder;
import app.ui.editor.AttributeMap;
import app.ui.editor.OptionGroup;
import app.util.DataProviderAdapter;

public class PolylineEdgeRouter extends AbstractFeature {

    private static final String ALGORITHM_ID = "POLYLINE_EDGE_ROUTER";

    protected static final String LAYOUT_OPTION = "LAYOUT";
    protected static final String SCOPE_OPTION = "SCOPE";
    protected static final String SCOPE_ALL_EDGES_VALUE = "SCOPE_ALL_EDGES";
    protected static final String SCOPE_SELECTED_EDGES_VALUE = "SCOPE_SELECTED_EDGES";
    protected static final String SCOPE_NODE_EDGES_VALUE = "SCOPE_EDGES_AT_SELECTED_NODES";
    protected static final String OPTIMIZATION_STRATEGY_OPTION = "OPTIMIZATION_STRATEGY";
    protected static final String STRATEGY_BALANCED_VALUE = "STRATEGY_BALANCED";
    protected static final String STRATEGY_MIN_BENDS_VALUE = "STRATEGY_MINIMIZE_BENDS";
    protected static final String STRATEGY_MIN_CROSSINGS_VALUE = "STRATEGY_MINIMIZE_CROSSINGS";
    protected static final String MONOTONIC_OPTION = "MONOTONIC_RESTRICTION";
    protected static final String MONOTONIC_NONE_VALUE = "MONOTONIC_NONE";
    protected static final String MONOTONIC_HORIZONTAL_VALUE = "MONOTONIC_HORIZONTAL";
    protected static final String MONOTONIC_VERTICAL_VALUE = "MONOTONIC_VERTICAL";
    protected static final String MONOTONIC_BOTH_VALUE = "MONOTONIC_BOTH";
    protected static final String MINIMAL_DISTANCES_GROUP = "MINIMAL_DISTANCES";
    protected static final String MINIMAL_EDGE_EDGE_DISTANCE_OPTION = "MINIMAL_EDGE_TO_EDGE_DISTANCE";
    protected static final String MINIMAL_NODE_EDGE_DISTANCE_OPTION = "MINIMAL_NODE_TO_EDGE_DISTANCE";
    protected static final String MINIMAL_NODE_CORNER_DISTANCE_OPTION = "MINIMAL_NODE_CORNER_DISTANCE";
    protected static final String MINIMAL_FIRST_SEGMENT_OPTION = "MINIMAL_FIRST_SEGMENT_LENGTH";
    protected static final String MINIMAL_LAST_SEGMENT_OPTION = "MINIMAL_LAST_SEGMENT_LENGTH";
    protected static final String GRID_SETTINGS_GROUP = "GRID_SETTINGS";
    protected static final String GRID_ENABLED_OPTION = "GRID_ENABLED";
    protected static final String GRID_SPACING_OPTION = "GRID_SPACING";
    protected static final String CONSIDER_NODE_LABELS_OPTION = "CONSIDER_NODE_LABELS";
    protected static final String CONSIDER_EDGE_LABELS_OPTION = "CONSIDER_EDGE_LABELS";
    protected static final String ENABLE_REROUTING_OPTION = "ENABLE_REROUTING";
    protected static final String MAXIMAL_DURATION_OPTION = "MAXIMAL_DURATION";

    protected static final String POLYLINE_ROUTING_GROUP = "POLYLINE_ROUTING";
    protected static final String ENABLE_POLYLINE_ROUTING_OPTION = "ENABLE_POLYLINE_ROUTING";
    protected static final String PREFERRED_POLYLINE_SEGMENT_OPTION = "PREFERRED_POLYLINE_SEGMENT_LENGTH";

    /**
     * Set by installListeners when the document had no selected-edges provider and this class
     * registered its own. removeListeners removes the provider and clears the flag only when this
     * is true, so a provider placed by other code stays in place.
     */
    private boolean selectedEdgesHookAdded;
    /**
     * Same contract as the edge flag, for the selected-nodes key used by the
     * edges-at-selected-nodes scope.
     */
    private boolean selectedNodesHookAdded;

    public PolylineEdgeRouter() {
        super(ALGORITHM_ID);
        setSelectable(true);
    }

    @Override
    protected AttributeMap createSettings() {
        var options = new AttributeMap(getName());
        var binder = new AttributeBinder(options);

        var routingOptions = new Options();
        var penaltySettings = routingOptions.getRoutingSettings();
        var clamper = routingOptions.getClamper();

        options.addSection(LAYOUT_OPTION);
        byte scope = routingOptions.getScope();
        // Halving maps scope bytes 0, 2 and 4 to choice indices 0, 1 and 2, which are the bytes
        // applyOptions writes back. For example, a default scope of 4 preselects
        // SCOPE_EDGES_AT_SELECTED_NODES.
        options.addChoice(SCOPE_OPTION, new String[] {
                SCOPE_ALL_EDGES_VALUE, SCOPE_SELECTED_EDGES_VALUE, SCOPE_NODE_EDGES_VALUE}, scope / 2);
        // Index 0 makes the balanced strategy the default. The strategy is not read from Options,
        // so the penalties behind each choice exist only in applyOptions.
        options.addChoice(OPTIMIZATION_STRATEGY_OPTION, new String[] {
                STRATEGY_BALANCED_VALUE, STRATEGY_MIN_BENDS_VALUE, STRATEGY_MIN_CROSSINGS_VALUE}, 0);
        // The table turns a routing style into a choice index because the list puts horizontal
        // before vertical, while style 2 is horizontal and style 1 is vertical. Style 1 gives
        // index 2 (vertical), style 2 gives index 1 (horizontal), and 0 and 3 map to themselves. A
        // style outside 0 to 3 would throw ArrayIndexOutOfBoundsException.
        options.addChoice(MONOTONIC_OPTION, new String[] {
                MONOTONIC_NONE_VALUE, MONOTONIC_HORIZONTAL_VALUE, MONOTONIC_VERTICAL_VALUE,
                MONOTONIC_BOTH_VALUE}, new int[] {0, 2, 1, 3}[penaltySettings.getRoutingStyle()]);

        var minimalDistances = new OptionGroup();
        minimalDistances.setAttribute("OptionGroup.title", MINIMAL_DISTANCES_GROUP);
        minimalDistances.addItem(options.addDouble(MINIMAL_EDGE_EDGE_DISTANCE_OPTION, penaltySettings.getEdgeDistance()));
        minimalDistances.addItem(options.addDouble(MINIMAL_NODE_EDGE_DISTANCE_OPTION, routingOptions.getNodeToEdgeDistance()));
        minimalDistances.addItem(options.addDouble(MINIMAL_NODE_CORNER_DISTANCE_OPTION, penaltySettings.getSideDistance()));
        minimalDistances.addItem(options.addDouble(MINIMAL_FIRST_SEGMENT_OPTION, penaltySettings.getNodeSpacing()));
        minimalDistances.addItem(options.addDouble(MINIMAL_LAST_SEGMENT_OPTION, penaltySettings.getGroupSpacing()));

        var gridSettings = new OptionGroup();
        gridSettings.setAttribute("OptionGroup.title", GRID_SETTINGS_GROUP);
        // Grid snapping is checked by default only when the default Options already carries a
        // clamper; without one, the spacing default falls back to 10.
        var gridEnabled = gridSettings.addItem(options.addBool(GRID_ENABLED_OPTION, clamper != null));
        var gridSpacing = gridSettings.addItem(options.addDouble(GRID_SPACING_OPTION,
                clamper != null ? clamper.getSpacing() : 10d));
        // The spacing field stays editable only while the grid box is checked.
        binder.enableWhen(gridEnabled, Boolean.TRUE, gridSpacing);

        options.addBool(CONSIDER_NODE_LABELS_OPTION, routingOptions.isConsiderNodeLabels());
        options.addBool(CONSIDER_EDGE_LABELS_OPTION, routingOptions.isConsiderEdgeLabels());
        options.addBool(ENABLE_REROUTING_OPTION, routingOptions.isRerouting());
        // The default of zero is read by applyOptions as no time limit.
        options.addInt(MAXIMAL_DURATION_OPTION, 0);

        options.addSection(POLYLINE_ROUTING_GROUP);
        // Polyline routing defaults to on regardless of Options, while its segment length default
        // comes from Options and is editable only while the box is checked.
        var polylineRouting = options.addBool(ENABLE_POLYLINE_ROUTING_OPTION, true);
        var preferredSegmentLength = options.addDouble(PREFERRED_POLYLINE_SEGMENT_OPTION,
                routingOptions.getPreferredSegmentLength());
        binder.enableWhen(polylineRouting, Boolean.TRUE, preferredSegmentLength);

        return options;
    }

    @Override
    protected void doLayout() {
        // A fresh Options is built on every run, so every routing value comes from the attribute
        // map and nothing carries over from an earlier layout.
        var routingOptions = new Options();
        var options = getAttributes();

        applyOptions(routingOptions, options);

        var document = getDocument();
        // Hooks go in before runLayout. Like the group-node provider, they are undone in the
        // finally block, so an exception inside the layout still leaves the document's providers
        // as they were.
        installListeners(document, options);
        // The document's open groups are the group nodes that a route may cross.
        backupDataProvider(document, Grouping.GROUP_NODE_KEY);
        // The adapter answers for each node at call time by asking the document hierarchy, so it
        // reflects the hierarchy as it is during the run.
        document.addDataProvider(Grouping.GROUP_NODE_KEY, new DataProviderAdapter() {
            @Override
            public boolean getBool(Object node) {
                return document.getHierarchy().isGroupNode((Node) node);
            }
        });

        try {
            runLayout(routingOptions);
        } finally {
            removeListeners(document, options);
            restoreDataProvider(document, Grouping.GROUP_NODE_KEY);
        }
    }

    /**
     * Adds a selection predicate only for the scope that needs one, and only when the document has
     * none under that key. With the all-edges scope, nothing is added.
     */
    protected void installListeners(final DocumentHandle document, final AttributeMap options) {
        if (SCOPE_SELECTED_EDGES_VALUE.equals(options.getString(SCOPE_OPTION))) {
            selectedEdgesHookAdded = document.getDataProvider(GraphKeys.SELECTED_EDGES_KEY) == null;
            if (selectedEdgesHookAdded) {
                document.addDataProvider(GraphKeys.SELECTED_EDGES_KEY, new SelectedEdgePredicate(this, document));
            } else {
                // An existing provider is left untouched. Returning here skips nothing else,
                // because the node-edge check below cannot match when the scope is selected edges.
                return;
            }
        }
        if (SCOPE_NODE_EDGES_VALUE.equals(options.getString(SCOPE_OPTION))) {
            selectedNodesHookAdded = document.getDataProvider(GraphKeys.SELECTED_NODES_KEY) == null;
            if (selectedNodesHookAdded) {
                document.addDataProvider(GraphKeys.SELECTED_NODES_KEY, new SelectedNodePredicate(this, document));
            }
        }
    }

    /**
     * Must receive the same options as installListeners, because it re-reads the scope to decide
     * which key to undo. A different scope here would leave a provider this class registered in
     * place.
     */
    protected void removeListeners(final DocumentHandle document, final AttributeMap options) {
        if (SCOPE_SELECTED_EDGES_VALUE.equals(options.getString(SCOPE_OPTION))) {
            if (selectedEdgesHookAdded) {
                // The flag is cleared before removal, so the next run starts from false whatever
                // scope it uses.
                selectedEdgesHookAdded = false;
                document.removeDataProvider(GraphKeys.SELECTED_EDGES_KEY);
            } else {
                return;
            }
        }
        if (SCOPE_NODE_EDGES_VALUE.equals(options.getString(SCOPE_OPTION))) {
            if (selectedNodesHookAdded) {
                selectedNodesHookAdded = false;
                document.removeDataProvider(GraphKeys.SELECTED_NODES_KEY);
            }
        }
    }

    protected void applyOptions(final Options routingOptions, final AttributeMap options) {
        // scope
        var scope = options.getString(SCOPE_OPTION);
        // Bytes 4, 0 and 2 reverse the halving in createSettings. Any other scope string falls
        // through to 2, the selected-edges scope.
        if (SCOPE_NODE_EDGES_VALUE.equals(scope)) {
            routingOptions.setScope((byte) 4);
        } else if (SCOPE_ALL_EDGES_VALUE.equals(scope)) {
            routingOptions.setScope((byte) 0);
        } else {
            routingOptions.setScope((byte) 2);
        }

        // polyline router options
        var penaltySettings = routingOptions.getRoutingSettings();

        var optimizationStrategy = options.getString(OPTIMIZATION_STRATEGY_OPTION);
        var polylineSettings = penaltySettings.getPenaltySettings();
        // The bend penalty is fixed at 3 and only the crossing penalty varies: 1 for balanced, 0
        // for minimize bends so crossings cost nothing, and 5 for minimize crossings. The value 5
        // is also the fallback for any unrecognized string.
        if (optimizationStrategy.equals(STRATEGY_BALANCED_VALUE)) {
            polylineSettings.setBendPenalty(3);
            polylineSettings.setCrossingPenalty(1);
        } else if (optimizationStrategy.equals(STRATEGY_MIN_BENDS_VALUE)) {
            polylineSettings.setBendPenalty(3);
            polylineSettings.setCrossingPenalty(0);
        } else {
            polylineSettings.setBendPenalty(3);
            polylineSettings.setCrossingPenalty(5);
        }

        // monotonic restriction
        var monotonicRestriction = options.getString(MONOTONIC_OPTION);
        // These bytes are the ones the index table in createSettings maps back to choices; an
        // unrecognized value falls back to style 0.
        if (monotonicRestriction.equals(MONOTONIC_BOTH_VALUE)) {
            penaltySettings.setRoutingStyle((byte) 3);
        } else if (monotonicRestriction.equals(MONOTONIC_HORIZONTAL_VALUE)) {
            penaltySettings.setRoutingStyle((byte) 2);
        } else if (monotonicRestriction.equals(MONOTONIC_VERTICAL_VALUE)) {
            penaltySettings.setRoutingStyle((byte) 1);
        } else {
            penaltySettings.setRoutingStyle((byte) 0);
        }

        // minimal distances
        penaltySettings.setEdgeDistance(options.getDouble(MINIMAL_EDGE_EDGE_DISTANCE_OPTION));
        routingOptions.setNodeToEdgeDistance(options.getDouble(MINIMAL_NODE_EDGE_DISTANCE_OPTION));
        penaltySettings.setSideDistance(options.getDouble(MINIMAL_NODE_CORNER_DISTANCE_OPTION));
        // The first and last segment lengths are kept in node spacing and group spacing;
        // createSettings reads its defaults from the same getters, so both places must
        // change together.
        penaltySettings.setNodeSpacing(options.getDouble(MINIMAL_FIRST_SEGMENT_OPTION));
        penaltySettings.setGroupSpacing(options.getDouble(MINIMAL_LAST_SEGMENT_OPTION));

        // grid settings
        var gridEnabled = options.getBool(GRID_ENABLED_OPTION);
        // When enabled, the clamper is built with its two leading arguments at zero and the chosen
        // spacing. When disabled, the clamper is set to null, the same condition createSettings
        // reads as grid off.
        if (gridEnabled) {
            var gridSpacing = options.getDouble(GRID_SPACING_OPTION);
            routingOptions.setClamper(new Clamper(0, 0, gridSpacing));
        } else {
            routingOptions.setClamper(null);
        }

        // other options
        routingOptions.setConsiderNodeLabels(options.getBool(CONSIDER_NODE_LABELS_OPTION));
        routingOptions.setConsiderEdgeLabels(options.getBool(CONSIDER_EDGE_LABELS_OPTION));
        routingOptions.setRerouting(options.getBool(ENABLE_REROUTING_OPTION));

        // polyline routing options
        var enablePolylineRouting = options.getBool(ENABLE_POLYLINE_ROUTING_OPTION);
        // The preferred segment length is copied whether or not polyline routing is enabled.
        routingOptions.setPolylineRouting(enablePolylineRouting);
        routingOptions.setPreferredSegmentLength(options.getDouble(PREFERRED_POLYLINE_SEGMENT_OPTION));

        // maximal duration
        var maximalDuration = options.getInt(MAXIMAL_DURATION_OPTION);
        // Zero means unlimited and becomes Long.MAX_VALUE. Other values are multiplied by the long
        // 1000, so the product is computed in long arithmetic: 30 becomes 30000, and a large int
        // cannot overflow the way int multiplication would.
        if (maximalDuration == 0) {
            routingOptions.setMaximalDuration(Long.MAX_VALUE);
        } else {
            routingOptions.setMaximalDuration(maximalDuration * 1000L);
        }
    }

}
