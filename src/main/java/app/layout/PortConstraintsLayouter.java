/*
 * Attaches port constraints to edges ahead of a layout run. Each run reads its settings and makes
 * sure edge-keyed source and target maps are registered on the document under the engine's
 * port-constraint keys. It then fills those maps for the edges in scope, either by passing both
 * maps and the fixed flags to PortConstraintConfigurator, or by writing one manually chosen side
 * and fixed flag to every edge's source and target end. The two map fields are shared by all
 * methods; doLayout may swap in wrapped maps for the selected-nodes scope and restores the
 * originals before returning. The remove option unregisters and disposes both maps instead.
 */
package app.layout;

import app.ui.editor.AttributeBinder;
import app.ui.editor.AttributeMap;
import app.ui.editor.ChoiceItem;
import app.editor.Condition;
import app.engine.PortConstraint;
import app.engine.PortConstraintConfigurator;
import app.engine.PortConstraintKeys;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Cursor;
import app.graph.EdgeMap;
import app.table.DocumentHandle;
import app.table.ElementUtil;
import app.util.DataProviders;
import app.util.MapFactory;

import java.util.WeakHashMap;

public class PortConstraintsLayouter extends AbstractFeature {

    static final String PORT_CONSTRAINTS = "PORT_CONSTRAINTS";
    static final String CONFIGURATION_METHOD_MODE_KEY = "CONFIGURATION_METHOD";
    static final String FROM_SKETCH_VALUE = "FROM_SKETCH";
    static final String ENTER_MANUALLY_VALUE = "ENTER_MANUALLY";
    static final String NORTH_VALUE = "NORTH";
    static final String SOUTH_VALUE = "SOUTH";
    static final String WEST_VALUE = "WEST";
    static final String EAST_VALUE = "EAST";
    static final String ANYSIDE_VALUE = "ANYSIDE";
    static final String SPHERE_OF_ACTION_ALL_VALUE = "ALL";
    static final String SPHERE_OF_ACTION_EDGES_VALUE = "SELECTED_EDGES";
    static final String SPHERE_OF_ACTION_NODES_VALUE = "SELECTED_NODES";
    static final String SIDE_AT_SOURCE_KEY = "SIDE_AT_SOURCE";
    static final String SIDE_AT_TARGET_KEY = "SIDE_AT_TARGET";
    static final String SOURCE_PORT_FIXED_KEY = "SOURCE_PORT_FIXED";
    static final String TARGET_PORT_FIXED_KEY = "TARGET_PORT_FIXED";
    static final String SPHERE_OF_ACTION_KEY = "SPHERE_OF_ACTION";
    static final String REMOVE_ALL_KEY = "REMOVE_ALL";

    static final String[] CONFIGURATION_METHOD_MODE_VALUES = {FROM_SKETCH_VALUE, ENTER_MANUALLY_VALUE};
    /**
     * Order matters: createSettings picks index 0, so a new settings map starts with NORTH on both
     * ends; ANYSIDE has no code of its own and becomes 0 in doLayout.
     */
    static final String[] SIDE_VALUES = {NORTH_VALUE, SOUTH_VALUE, EAST_VALUE, WEST_VALUE, ANYSIDE_VALUE};
    /**
     * Scope of a run; doLayout treats the third value as its fallback branch, so any string other
     * than the first two takes the node-selection path.
     */
    static final String[] SPHERE_OF_ACTION_VALUES = {SPHERE_OF_ACTION_ALL_VALUE, SPHERE_OF_ACTION_EDGES_VALUE, SPHERE_OF_ACTION_NODES_VALUE};

    /**
     * Document of the current run, refreshed from getDocument() by initDataProviders and
     * removeDataProviders before any use.
     */
    private DocumentHandle graph;

    /**
     * Between runs these hold the maps registered under the source and target keys; during a
     * selected-nodes run they temporarily hold wrappers.
     */
    private EdgeMap sourceSides;
    private EdgeMap targetSides;

    public PortConstraintsLayouter() {
        super(PORT_CONSTRAINTS);
    }

    @Override
    protected AttributeMap createSettings() {
        AttributeMap sw = new AttributeMap(getName());

        // Default index 0 is FROM_SKETCH, so the manual side choices start disabled.
        sw.addChoice(CONFIGURATION_METHOD_MODE_KEY, CONFIGURATION_METHOD_MODE_VALUES, 0);

        ChoiceItem sourceSide = sw.addChoice(SIDE_AT_SOURCE_KEY, SIDE_VALUES, 0);
        ChoiceItem targetSide = sw.addChoice(SIDE_AT_TARGET_KEY, SIDE_VALUES, 0);

        sw.addBool(SOURCE_PORT_FIXED_KEY, false);
        sw.addBool(TARGET_PORT_FIXED_KEY, false);
        sw.addChoice(SPHERE_OF_ACTION_KEY, SPHERE_OF_ACTION_VALUES, 0);
        sw.addBool(REMOVE_ALL_KEY, false);

        AttributeBinder binder = new AttributeBinder(sw);

        // Every other option is disabled while REMOVE_ALL is checked, because such a run only
        // removes the maps.
        binder.enableWhen(REMOVE_ALL_KEY, Boolean.FALSE, CONFIGURATION_METHOD_MODE_KEY);

        Condition removeAllCondition = binder.createCondition(REMOVE_ALL_KEY, Boolean.FALSE);
        // The side choices need both conditions: they matter only for manual entry, and only when
        // the maps are not being removed.
        Condition fixedAndEnterManuallyCondition = binder.createCondition(CONFIGURATION_METHOD_MODE_KEY, ENTER_MANUALLY_VALUE).and(removeAllCondition);

        binder.setEnabledOnCondition(fixedAndEnterManuallyCondition, sourceSide);
        binder.setEnabledOnCondition(fixedAndEnterManuallyCondition, targetSide);

        binder.enableWhen(REMOVE_ALL_KEY, Boolean.FALSE, SPHERE_OF_ACTION_KEY);
        binder.enableWhen(REMOVE_ALL_KEY, Boolean.FALSE, SOURCE_PORT_FIXED_KEY);
        binder.enableWhen(REMOVE_ALL_KEY, Boolean.FALSE, TARGET_PORT_FIXED_KEY);

        return sw;
    }

    @Override
    protected void doLayout() {
        // With alternateFlow off, each labelled block below acts as an if/else-if chain, where the
        // first matching branch breaks out of the block.
        boolean b = FeatureFlags.alternateFlow;
        // Runs before the REMOVE_ALL check so both map fields refer to this document's maps, which
        // removeDataProviders then disposes.
        initDataProviders();
        AttributeMap configuration = getAttributes();

        if (configuration.getBool(REMOVE_ALL_KEY)) {
            removeDataProviders();
            return;
        }

        EdgeMap oldSourceSides = null;
        EdgeMap oldTargetSides = null;

        String sphereOfAction = configuration.getString(SPHERE_OF_ACTION_KEY);
        Cursor edges;
        // Example: SELECTED_EDGES takes the selected-edge cursor and leaves the maps unwrapped,
        // while SELECTED_NODES or any other value falls through to the wrapping below and walks
        // all edges.
        sphere: {
            if (sphereOfAction.equals(SPHERE_OF_ACTION_ALL_VALUE)) {
                edges = this.graph.edges();
                if (!b) {
                    break sphere;
                }
            }
            if (sphereOfAction.equals(SPHERE_OF_ACTION_EDGES_VALUE)) {
                edges = this.graph.selectedEdges();
                if (!b) {
                    break sphere;
                }
            }

            // selected nodes: wrap the maps with the node selection at edge sources and targets
            oldSourceSides = this.sourceSides;
            // Keeping the originals marks that wrapping happened and lets the end of doLayout put
            // them back, so the next run starts from the plain maps and does not wrap a wrapper.
            oldTargetSides = this.targetSides;
            // Each wrapper pairs a map with a provider derived from the document's selection
            // provider, for edge sources here and edge targets on the next line; the wrappers then
            // go to the assignment methods in place of the plain maps.
            this.sourceSides = new ConditionalApplier(this.sourceSides, DataProviders.createSourceProvider(ElementUtil.createSelectionProvider(this.graph)));
            this.targetSides = new ConditionalApplier(this.targetSides, DataProviders.createTargetProvider(ElementUtil.createSelectionProvider(this.graph)));

            edges = this.graph.edges();
        }

        String configurationMode = configuration.getString(CONFIGURATION_METHOD_MODE_KEY);
        // The fixed flags serve both modes: FROM_SKETCH passes them to the configurator, and
        // manual entry packs them into each PortConstraint.
        boolean sourceFixed = configuration.getBool(SOURCE_PORT_FIXED_KEY);
        boolean targetFixed = configuration.getBool(TARGET_PORT_FIXED_KEY);
        method: {
            if (configurationMode.equals(FROM_SKETCH_VALUE)) {
                assignFixedPorts(graph, edges, sourceSides, sourceFixed, targetSides, targetFixed);
                if (!b) {
                    break method;
                }
            }

            // Slot 0 receives the source-side code and slot 1 the target-side code, read from the
            // key at the same index in configurationString.
            byte[] sides = new byte[2];
            String[] configurationString = { SIDE_AT_SOURCE_KEY, SIDE_AT_TARGET_KEY };
            int i = 0;
            while (true) {
                if (i < sides.length) {
                    String side = configuration.getString(configurationString[i]);
                    if (b) {
                        break;
                    }
                    sideCode: {
                        // Side codes are NORTH 1, SOUTH 2, EAST 4, WEST 8, and 0 for anything else
                        // such as ANYSIDE; for example, source EAST with target ANYSIDE gives
                        // sides = {4, 0}.
                        if (side.equals(NORTH_VALUE)) {
                            sides[i] = 1;
                            if (!b) {
                                break sideCode;
                            }
                        }
                        if (side.equals(SOUTH_VALUE)) {
                            sides[i] = 2;
                            if (!b) {
                                break sideCode;
                            }
                        }
                        if (side.equals(EAST_VALUE)) {
                            sides[i] = 4;
                            if (!b) {
                                break sideCode;
                            }
                        }
                        if (side.equals(WEST_VALUE)) {
                            sides[i] = 8;
                            if (b) {
                                sides[i] = 0;
                            }
                        } else {
                            sides[i] = 0;
                        }
                    }
                    // Once both slots are filled, i is 2 and the if is skipped, so the loop falls
                    // through to the single assignPortSides call and the break.
                    i++;
                    if (!b) {
                        continue;
                    }
                }
                // Every edge in scope gets the same source constraint and the same target
                // constraint.
                assignPortSides(graph, edges, sourceSides, sides[0], sourceFixed, targetSides, sides[1], targetFixed);
                break;
            }
        }

        // oldSourceSides is non-null only after the selected-nodes branch, because
        // initDataProviders leaves both fields set.
        if (oldSourceSides != null) {
            this.sourceSides = oldSourceSides;
            this.targetSides = oldTargetSides;
        }
    }

    /**
     * Reuses existing EdgeMap providers, so earlier constraints remain until overwritten
     * edge by edge. Otherwise it creates a map backed by a WeakHashMap and registers it under the
     * key.
     */
    private void initDataProviders() {
        boolean b = FeatureFlags.alternateFlow;
        // Refreshed on every run so the maps are looked up on the current document.
        this.graph = getDocument();
        DataProvider oldProvider = this.graph.getDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY);
        source: {
            // A provider under the key that is not an EdgeMap is not reused, and a new map is
            // registered under the same key.
            if (oldProvider != null && oldProvider instanceof EdgeMap) {
                this.sourceSides = (EdgeMap) oldProvider;
                if (!b) {
                    break source;
                }
            }
            // A WeakHashMap holds its keys weakly, so entries for edges that are no longer
            // referenced elsewhere can be dropped.
            this.sourceSides = MapFactory.wrap(new WeakHashMap());
            this.graph.addDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY, this.sourceSides);
        }

        // Same lookup for the target key; with alternateFlow off, reusing an existing map returns
        // early and skips the creation below.
        oldProvider = this.graph.getDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);
        if (oldProvider != null && oldProvider instanceof EdgeMap) {
            this.targetSides = (EdgeMap) oldProvider;
            if (!b) {
                return;
            }
        }
        this.targetSides = MapFactory.wrap(new WeakHashMap());
        this.graph.addDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY, this.targetSides);
    }

    private void removeDataProviders() {
        this.graph = getDocument();

        // Each key is removed only if something is registered under it.
        if (this.graph.getDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY) != null) {
            this.graph.removeDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY);
        }
        if (this.graph.getDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY) != null) {
            this.graph.removeDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);
        }

        // The fields are nulled after disposal so a later call does not dispose the same map
        // again.
        if (this.sourceSides != null) {
            this.graph.disposeMap(this.sourceSides);
            this.sourceSides = null;
        }
        if (this.targetSides != null) {
            this.graph.disposeMap(this.targetSides);
            this.targetSides = null;
        }
    }

    private void assignFixedPorts(LayoutGraph layoutGraph, Cursor edges, EdgeMap sourceSides, boolean sourceFixed, EdgeMap targetSides, boolean targetFixed) {
        // In FROM_SKETCH mode the configurator receives the whole cursor and both maps and does
        // the per-edge work itself.
        new PortConstraintConfigurator().configure(layoutGraph, edges, sourceSides, sourceFixed, targetSides, targetFixed);
    }

    /**
     * Consumes the cursor from its current position to its end, storing a new PortConstraint per
     * edge in each map; an empty cursor writes nothing, and edges outside the cursor keep whatever
     * constraints the reused maps already hold.
     */
    private void assignPortSides(LayoutGraph layoutGraph, Cursor edges, EdgeMap sourceSides, byte sourceSide, boolean sourceFixed, EdgeMap targetSides, byte targetSide, boolean targetFixed) {
        boolean b = FeatureFlags.alternateFlow;
        while (edges.hasMore()) {
            Edge e = edges.current();
            sourceSides.set(e, PortConstraint.create(sourceSide, sourceFixed));
            targetSides.set(e, PortConstraint.create(targetSide, targetFixed));
            edges.advance();
            if (b) {
                break;
            }
        }
    }
}
