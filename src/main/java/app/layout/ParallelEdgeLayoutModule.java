/*
 * Sets up and runs a parallel-edge routing layout. createSettings builds the option map from a
 * fresh router's defaults. doLayout copies those options onto the listener's router and
 * temporarily installs data providers that limit which edges are routed and which serve as
 * masters. It then runs the layout and restores the earlier providers. applyScope and removeScope
 * mirror each other for the same params, so each key backed up is restored once.
 */
package app.layout;

import app.base.NodeList;
import app.layouter.LayoutTask;
import app.layouter.ParallelEdgeRouter;
import app.table.DocumentHandle;
import app.table.ElementUtil;
import app.table.HashNode;
import app.ui.editor.AttributeBinder;
import app.ui.editor.AttributeMap;

public class ParallelEdgeLayoutModule extends AbstractFeature {

    private static final String PARALLEL_EDGES = "PARALLEL_EDGES";

    protected static final String SCOPE = "SCOPE";

    protected static final String ALL_EDGES = "ALL_EDGES";

    protected static final String SELECTED_EDGES = "SELECTED_EDGES";

    protected static final String AT_SELECTED_NODES = "AT_SELECTED_NODES";

    protected static final String USE_SELECTED_EDGES_AS_MASTER = "USE_SELECTED_EDGES_AS_MASTER";

    protected static final String CONSIDER_EDGE_DIRECTION = "CONSIDER_EDGE_DIRECTION";

    protected static final String USE_ADAPTIVE_LINE_DISTANCE = "USE_ADAPTIVE_LINE_DISTANCE";

    protected static final String LINE_DISTANCE = "LINE_DISTANCE";

    protected static final String JOINS_ENDS = "JOINS_ENDS";

    protected static final String JOIN_DISTANCE = "JOIN_DISTANCE";

    private static final long KEY_SEED = HashNode.createNode(4265646875593607827L, 8883024708280097370L, null).mix(60601431576746L);

    public ParallelEdgeLayoutModule() {
        super(PARALLEL_EDGES);
    }

    @Override
    public AttributeMap createSettings() {
        AttributeMap params = new AttributeMap(getName());
        AttributeBinder binder = new AttributeBinder(params);

        // This router is created only so the options start from the router's own default values.
        ParallelEdgeRouter defaultSettings = new ParallelEdgeRouter();

        // Index 0 makes ALL_EDGES the default scope. With that scope applyScope installs no scope
        // provider, so the router sees whatever provider the document already has.
        params.addChoice(SCOPE, new String[] {ALL_EDGES, SELECTED_EDGES, AT_SELECTED_NODES}, 0);
        params.addBool(USE_SELECTED_EDGES_AS_MASTER, false);

        params.addBool(CONSIDER_EDGE_DIRECTION, defaultSettings.isConsiderEdgeDirection());

        params.addBool(USE_ADAPTIVE_LINE_DISTANCE, defaultSettings.isAdaptiveLineDistance());
        // The cast drops any fractional part of the router default, and the editable range is 0 to
        // 50.
        params.addInt(LINE_DISTANCE, (int) defaultSettings.getLineDistance(), 0, 50);

        params.addBool(JOINS_ENDS, defaultSettings.isJoinEnds());
        params.addInt(JOIN_DISTANCE, (int) defaultSettings.getJoinDistance(), 0, 50);

        // the join distance is only editable while joining ends is enabled
        binder.enableWhen(JOINS_ENDS, Boolean.TRUE, JOIN_DISTANCE);

        return params;
    }

    @Override
    public void doLayout() {
        // The listener is prepared and set to buffered before its layouter is read and configured.
        LayoutTask listener = new DefaultLayoutListener(this);
        listener.prepare();
        listener.setBuffered(true);

        AttributeMap params = getAttributes();
        // The cast requires the listener's layouter to be a ParallelEdgeRouter.
        applySettings((ParallelEdgeRouter) listener.getLayouter(), params);

        DocumentHandle docHandle = getDocument();
        applyScope(docHandle, params);

        // The finally block restores the backed-up providers even when the layout throws, so
        // selection-based providers do not stay on the document.
        try {
            runLayout(listener);
        } finally {
            removeScope(docHandle, params);
        }
    }

    /**
     * SCOPE holds a single choice, so at most one of the two scope branches runs. Each branch
     * backs up the old provider before replacing it so removeScope can put it back.
     */
    protected void applyScope(DocumentHandle docHandle, AttributeMap params) {
        String scope = params.getString(SCOPE);

        if (scope.equals(AT_SELECTED_NODES)) {
            NodeList selection = ElementUtil.selectedNodes(docHandle);
            backupDataProvider(docHandle, ParallelEdgeRouter.SCOPE_EDGES_KEY);
            // The predicate is built from the node selection as it is at this moment.
            docHandle.addDataProvider(ParallelEdgeRouter.SCOPE_EDGES_KEY, new EitherEndpointSelectedPredicate(this, selection));
        }

        if (scope.equals(SELECTED_EDGES)) {
            backupDataProvider(docHandle, ParallelEdgeRouter.SCOPE_EDGES_KEY);
            docHandle.addDataProvider(ParallelEdgeRouter.SCOPE_EDGES_KEY, ElementUtil.createSelectionProvider(docHandle));
        }

        if (params.getBool(USE_SELECTED_EDGES_AS_MASTER)) {
            backupDataProvider(docHandle, ParallelEdgeRouter.MASTER_EDGES_KEY);
            docHandle.addDataProvider(ParallelEdgeRouter.MASTER_EDGES_KEY, ElementUtil.createSelectionProvider(docHandle));
        }
    }

    /**
     * Restores the master provider first and the scope provider second, the reverse of the order
     * applyScope installed them. It re-reads the same params to decide which keys were replaced.
     */
    protected void removeScope(DocumentHandle docHandle, AttributeMap params) {
        String scope = params.getString(SCOPE);

        if (params.getBool(USE_SELECTED_EDGES_AS_MASTER)) {
            restoreDataProvider(docHandle, ParallelEdgeRouter.MASTER_EDGES_KEY);
        }

        if (scope.equals(AT_SELECTED_NODES) || scope.equals(SELECTED_EDGES)) {
            restoreDataProvider(docHandle, ParallelEdgeRouter.SCOPE_EDGES_KEY);
        }
    }

    protected void applySettings(ParallelEdgeRouter settings, AttributeMap params) {
        // Automatic adjustment is switched off before the explicit options below are set.
        settings.setAutoAdjustEnabled(false);
        settings.setConsiderEdgeDirection(params.getBool(CONSIDER_EDGE_DIRECTION));

        settings.setAdaptiveLineDistance(params.getBool(USE_ADAPTIVE_LINE_DISTANCE));
        settings.setLineDistance(params.getInt(LINE_DISTANCE));

        settings.setJoinEnds(params.getBool(JOINS_ENDS));
        // The join distance is passed on even when joining ends is off; the binder only disables
        // editing it.
        settings.setJoinDistance(params.getInt(JOIN_DISTANCE));
    }

}
