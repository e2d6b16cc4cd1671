package app.layout;

import app.graph.DataProvider;
import app.graph.Cursor;
import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.EdgeMap;
import app.group.Group;
import app.model.AttributeKeys;
import app.model.EdgeSource;
import app.ui.editor.AttributeBinder;
import app.ui.editor.AttributeMap;
import app.util.MapFactory;
import app.util.ValueResolver;
import app.util.DataProviders;
import app.util.queue.DegreeCounter;
import app.table.DocumentHandle;
import app.table.ElementUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Assigns source and target group values to edges, either taken
 * from the sketch, entered manually or determined automatically.
 */
public class EdgeGroupTool extends AbstractFeature {

    // graph
    private DocumentHandle graph;
    // group assignment
    private EdgeMap sourceGroups;
    private EdgeMap targetGroups;

    // option keys and values
    static final String TOOL_NAME = "EDGE_GROUPS";
    static final String CONFIGURATION_METHOD_KEY = "CONFIGURATION_METHOD";
    static final String FROM_SKETCH_OPTION = "FROM_SKETCH";
    static final String ENTER_MANUALLY_OPTION = "ENTER_MANUALLY";
    static final String AUTOMATIC_OPTION = "AUTOMATIC";
    static final String ALL_SCOPE = "ALL";
    static final String SELECTED_EDGES_SCOPE = "SELECTED_EDGES";
    static final String SELECTED_NODES_SCOPE = "SELECTED_NODES";
    
    static final String GROUP_AT_SOURCE_KEY = "GROUP_AT_SOURCE";
    static final String GROUP_AT_TARGET_KEY = "GROUP_AT_TARGET";
    static final String SPHERE_OF_ACTION_KEY = "SPHERE_OF_ACTION";

    static final String REMOVE_ALL_KEY = "REMOVE_ALL";
    
    /**
     * The array order sets the enum indices, so index 0 is the default used in createSettings.
     */
    static final String[] METHOD_OPTIONS =
    { FROM_SKETCH_OPTION, ENTER_MANUALLY_OPTION, AUTOMATIC_OPTION };
    
    static final String[] SCOPE_OPTIONS =
    { ALL_SCOPE, SELECTED_EDGES_SCOPE, SELECTED_NODES_SCOPE };

    public EdgeGroupTool() {
        super(TOOL_NAME);
    }

    @Override
    protected AttributeMap createSettings() {

        // The default index 0 picks FROM_SKETCH_OPTION for the method and ALL_SCOPE for the sphere
        // of action.
        final AttributeMap settings = new AttributeMap(getName());
        // how should it be configured
        settings.addChoice(
            CONFIGURATION_METHOD_KEY, METHOD_OPTIONS, 0); //$NON-NLS-1$

        // group keys
        settings.defineString("GROUP_AT_SOURCE", ""); //$NON-NLS-1$ //$NON-NLS-2$
        // These literals must stay equal to GROUP_AT_SOURCE_KEY and GROUP_AT_TARGET_KEY, which
        // doLayout reads.
        settings.defineString("GROUP_AT_TARGET", ""); //$NON-NLS-1$ //$NON-NLS-2$

        settings.addChoice(
            SPHERE_OF_ACTION_KEY, SCOPE_OPTIONS, 0); //$NON-NLS-1$

        // remove
        settings.addBool(REMOVE_ALL_KEY, false);
        
        // set up remove all constraint
        final AttributeBinder binder = new AttributeBinder(settings);
        binder.enableWhen(REMOVE_ALL_KEY, Boolean.FALSE, CONFIGURATION_METHOD_KEY);
        binder.enableWhen(REMOVE_ALL_KEY, Boolean.FALSE, GROUP_AT_SOURCE_KEY);
        binder.enableWhen(REMOVE_ALL_KEY, Boolean.FALSE, GROUP_AT_TARGET_KEY);
        binder.enableWhen(REMOVE_ALL_KEY, Boolean.FALSE, SPHERE_OF_ACTION_KEY);

        return settings;
    }

    @Override
    protected void doLayout() {

        // Binding runs even when removing, so the graph field and the map fields hold the current
        // document's maps, and unbindGroupMaps disposes of those.
        bindGroupMaps();

        // apply settings
        final AttributeMap settings = getAttributes();
        // shall we remove all
        if (settings.getBool(REMOVE_ALL_KEY)) {
            // we're done here
            unbindGroupMaps();
            return;
        }

        Cursor edgeCursor = null;
        EdgeMap saveSourceGroups = null;
        EdgeMap saveTargetGroups = null;

        // determine the edges to work on
        final String scope = settings.getString(SPHERE_OF_ACTION_KEY);
        // Any scope other than ALL or SELECTED_EDGES falls through to the selected nodes handling.
        if (scope.equals(ALL_SCOPE)) {
            edgeCursor = graph.edges();
        } else if (scope.equals(SELECTED_EDGES_SCOPE)) {
            edgeCursor = graph.selectedEdges();
        } else {
            // The wrapped maps replace the fields only for this run; the saved maps are put back
            // at the end.
            saveSourceGroups = sourceGroups;
            saveTargetGroups = targetGroups;
            // mix with selection
            sourceGroups = new ConditionalApplierReversed(sourceGroups,
                DataProviders.createSourceProvider(ElementUtil.createSelectionProvider(graph)));
            targetGroups = new ConditionalApplierReversed(targetGroups,
                DataProviders.createTargetProvider(ElementUtil.createSelectionProvider(graph)));
            // use full set of edges
            edgeCursor = graph.edges();
        }

        // what method are we using
        final String method = settings.getString(CONFIGURATION_METHOD_KEY);
        // from sketch ?
        if (method.equals(FROM_SKETCH_OPTION)) {
            // The cast requires the document to be an EdgeSource; if it is not, a
            // ClassCastException is thrown.
            collectEdgeGroups((EdgeSource)graph, edgeCursor);
        }
        // enter manually
        else if (method.equals(ENTER_MANUALLY_OPTION)) {

            // source/target values
            String val_s = settings.getString(GROUP_AT_SOURCE_KEY);
            // An empty entry becomes null, so an empty field clears the group at that end instead
            // of storing "".
            if (null != val_s && val_s.length() < 1) {
                val_s = null;
            }
            String val_t = settings.getString(GROUP_AT_TARGET_KEY);
            if (null != val_t && val_t.length() < 1) {
                val_t = null;
            }
            // assign to given edges
            setGroupValues(graph, edgeCursor, sourceGroups, val_s, targetGroups,
                val_t);
        }
        // automatically
        else {
            // With extend false, only the edges from the cursor receive values.
            assignGroupNames(graph, edgeCursor, sourceGroups, targetGroups,
                false);
        }

        // restore ?
        if (saveSourceGroups != null) {
            sourceGroups = saveSourceGroups;
            targetGroups = saveTargetGroups;
        }
    }

    /**
     * Assign group names to the given edges of the graph.
     * 
     * @param edges
     *            edges to group
     * @param sourceGroups
     *            object for storing assigned values for source point
     * @param targetGroups
     *            object for storing assigned values for target point
     * @param extend
     *            will extend grouping to the entire set of edges if true,
     *            otherwise will only assign values to those provided in the
     *            cursor
     */
    public static void assignGroupNames(final DocumentHandle graph,
                                        final Cursor edges,
                                        final EdgeMap sourceGroups,
                                        final EdgeMap targetGroups,
                                        final boolean extend) {

        // create bit flag array
        final EdgeMap marked = MapFactory.wrapBits(new boolean[graph
            .edgeCount()]);
        // mark edges
        for (Cursor e = edges; e.hasMore(); e.advance()) {
            // Only edges from the cursor are marked; unmarked edges are never counted or assigned
            // below.
            marked.set(e.current(), true);
        }

        // reset all groups to null
        for (Cursor e = graph.edges(); e.hasMore(); e.advance()) {
            // reset
            sourceGroups.set(e.current(), null);
            // Every edge in the graph is cleared, not only the marked ones, so with extend false
            // the unmarked edges end up with no group.
            targetGroups.set(e.current(), null);
        }

        // node degrees
        final DegreeCounter sourceCounter = new DegreeCounter(graph);
        final DegreeCounter targetCounter = new DegreeCounter(graph);

        // traverse
        for (NodeCursor n = graph.nodes(); n.hasMore(); n.advance()) {

            // node
            final Node v = n.next();

            // out-degree
            int deg_s = 0;
            for (Cursor e = v.outEdges(); e.hasMore(); e.advance()) {
                // Loops are never counted, so they add nothing to either degree and never receive
                // a group.
                if (marked.getBool(e.current())
                    && !e.current().isLoop()) {
                    ++deg_s;
                }
            }
            sourceCounter.put(v, -deg_s); // negated, so the largest degree comes first
            // incoming degree
            int deg_t = 0;
            for (Cursor e = v.inEdges(); e.hasMore(); e.advance()) {
                if (marked.getBool(e.current())
                    && !e.current().isLoop()) {
                    ++deg_t;
                }
            }
            targetCounter.put(v, -deg_t); // negated, so the largest degree comes first
        }

        // while there is a node left
        while (!sourceCounter.isEmpty() //
            && !targetCounter.isEmpty()) {

            //
            // DETERMINE SOURCE OR TARGET NODE WITH MOST SIZE
            //
            int deg_s = sourceCounter.isEmpty() ? 0 : -sourceCounter.minValue();
            int deg_t = targetCounter.isEmpty() ? 0 : -targetCounter.minValue();
            Cursor inc = null;
            Node node = null;
            // assign at the source end of outgoing edges
            boolean outgoing = true;
            // On equal remaining degrees the source side wins, so the node is taken from
            // sourceCounter and its outgoing edges are assigned.
            if (deg_t > deg_s) {
                // Polling removes the node from this counter only; it can still be polled later
                // from the other one.
                node = targetCounter.pollMin();
                inc = node.inEdges();
                outgoing = false;
            } else {
                node = sourceCounter.pollMin();
                inc = node.outEdges();
            }

            // traverse all incident edges
            for (; inc.hasMore(); inc.advance()) {

                // next edge
                final Edge e = inc.current();

                // from this node only to unassigned edges
                if (outgoing) {
                    // target group undefined, legal edge and legal source node
                    Object target_val = targetGroups.get(e);
                    // An edge already grouped at its target end is left alone, so each edge
                    // receives a group at one end at most while the loop runs.
                    if (target_val == null && marked.getBool(e)
                        && !e.isLoop()) {
                        // The group value is the polled node's id as a string, shared by every
                        // edge assigned from this node.
                        sourceGroups.set(e, node.id() + "");
                        // update incoming degree
                        if (targetCounter.contains(e.target())) {
                            // The counters hold negated degrees, so adding 1 lowers the remaining
                            // count: a target stored as -3 becomes -2 once one of its incoming
                            // edges is grouped at the source end.
                            targetCounter.updateValue(e.target(),
                                targetCounter.get(e.target()) + 1);
                        }
                    }
                } else {
                    // source group undefined, legal edge and legal target node
                    Object source_val = sourceGroups.get(e);
                    if (source_val == null && marked.getBool(e)
                        && !e.isLoop()) {
                        targetGroups.set(e, node.id() + "");
                        // update out-degree
                        if (sourceCounter.contains(e.source())) {
                            sourceCounter.updateValue(e.source(),
                                sourceCounter.get(e.source()) + 1);
                        }
                    }
                }
            }
        }

        // extend to all other edges ?
        if (extend) {
            // copy a set group to the other end
            for (Cursor out = graph.edges(); out.hasMore(); out.advance()) {
                // Both ends get the same value, and the source value takes precedence when both
                // are set.
                Edge e = out.current();
                // use source
                if (sourceGroups.get(e) != null) {
                    targetGroups.set(e, sourceGroups.get(e));
                } // use target
                else if (targetGroups.get(e) != null) {
                    sourceGroups.set(e, targetGroups.get(e));
                }
            }
        }
    }

    /**
     * Binds the source and target group maps to the graph, creating
     * them if missing.
     */
    private void bindGroupMaps() {
        // determine document
        graph = getDocument();

        // get value maps
        DataProvider val = graph.getDataProvider(AttributeKeys.SOURCE_GROUP_KEY);
        // An existing map is reused, so values from earlier runs persist until they are
        // overwritten.
        if (val != null && val instanceof EdgeMap) {
            sourceGroups = (EdgeMap)val;
        } else {
            // create instead
            sourceGroups = MapFactory.wrap(new WeakHashMap());
            graph.addDataProvider(AttributeKeys.SOURCE_GROUP_KEY, sourceGroups);
        }

        DataProvider tval = graph.getDataProvider(AttributeKeys.TARGET_GROUP_KEY);
        if (tval != null && tval instanceof EdgeMap) {
            targetGroups = (EdgeMap)tval;
        } else {
            // create instead
            targetGroups = MapFactory.wrap(new WeakHashMap());
            graph.addDataProvider(AttributeKeys.TARGET_GROUP_KEY, targetGroups);
        }
    }

    /**
     * Remove all bindings.
     */
    private void unbindGroupMaps() {
        // determine document
        graph = getDocument();

        // drop group keys
        if (graph.getDataProvider(AttributeKeys.SOURCE_GROUP_KEY) != null) {
            // The attributes are removed before the maps are disposed of, so the document no
            // longer refers to a disposed map.
            graph.removeDataProvider(AttributeKeys.SOURCE_GROUP_KEY);
        }
        if (graph.getDataProvider(AttributeKeys.TARGET_GROUP_KEY) != null) {
            graph.removeDataProvider(AttributeKeys.TARGET_GROUP_KEY);
        }
        // dispose maps
        if (sourceGroups != null) {
            graph.disposeMap(sourceGroups);
            sourceGroups = null;
        }
        if (targetGroups != null) {
            graph.disposeMap(targetGroups);
            targetGroups = null;
        }
    }

    /**
     * Collects all edges by source and target groups.
     * @param edges edges to assign group values to
     */
    private void collectEdgeGroups(final EdgeSource graph,
                                   final Cursor edges) {

        // create bit flag array
        final EdgeMap marked = MapFactory.wrapBits(new boolean[graph
            .edgeCount()]);
        // mark edges
        for (Cursor e = edges; e.hasMore(); e.advance()) {
            marked.set(e.current(), true);
        }

        // collect all groups
        final Map<Object,Edge> groupTest = new HashMap<Object,Edge>();
        // traverse all nodes
        for (NodeCursor n1 = graph.nodes(); n1.hasMore();) {

            // current node
            final Node v1 = n1.next();

            // Groups are compared per node and per direction, so the map is emptied before each
            // edge loop.
            groupTest.clear();
            // traverse outgoing edges
            for (Cursor e = v1.outEdges(); e.hasMore(); e.advance()) {
                // incident
                final Edge inc = e.current();
                // calculate value
                final Group group = graph.sourceGroupOf(inc);
                // include in check ?
                if (!marked.getBool(inc)) {
                    continue;
                }
                
                // skip ?
                if (group.equals(Group.NONE)) {
                    continue;
                }

                // get edge
                final Edge edge = groupTest.get(group);

                // more than one edge
                if (edge != null) {
                    // A value is written only once a second edge with the same group meets this
                    // node, so a group with a single edge gets nothing; a third edge then sets the
                    // value on the second and third.
                    final Object value = ValueResolver.resolve(v1, group);
                    // assign to both
                    sourceGroups.set(edge, value);
                    sourceGroups.set(inc, value);
                }

                // store
                groupTest.put(group, inc);
            }

            // reset for incoming edges
            groupTest.clear();

            // incoming edges
            for (Cursor e = v1.inEdges(); e.hasMore(); e.advance()) {
                // incoming edge
                final Edge inc = e.current();
                // calculate value
                final Group group = graph.targetGroupOf(inc);
                // include in check ?
                if (!marked.getBool(inc)) {
                    continue;
                }
                
                // skip ?
                if (group.equals(Group.NONE)) {
                    continue;
                }

                // get edge
                final Edge edge = groupTest.get(group);
                
                // more than one edge
                if (edge != null) {
                    final Object value = ValueResolver.resolve(v1, group);
                    // assign to both
                    targetGroups.set(edge, value);
                    targetGroups.set(inc, value);
                }

                // store
                groupTest.put(group, inc);
            }

            // next node
            n1.advance();
        }
    }

    /**
     * Sets the given source and target values on all edges of the cursor.
     */
    private void setGroupValues(EdgeSource graph,
                                Cursor edges,
                                EdgeMap sourceGroups,
                                Object val_s,
                                EdgeMap targetGroups,
                                Object val_t) {
        // collect edges
        for (final Cursor e = edges; e.hasMore(); e.advance()) {
            // get current edge
            final Edge edge = e.current();
            // Null values are written as well, which clears the group at that end.
            sourceGroups.set(edge, val_s);
            targetGroups.set(edge, val_t);
        }
    }
}
