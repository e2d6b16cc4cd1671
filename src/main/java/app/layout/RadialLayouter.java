/*
 * Exposes the radial layout's options as an editable settings map and turns them into a configured
 * RadialLayout for each run. createSettings takes most defaults from a freshly built RadialLayout
 * and translates its byte codes into choice indices. doLayout builds another fresh layout, lets
 * configureLayouter translate the chosen strings back into codes, and runs it. Edge smoothness is
 * stored on a 1 to 10 scale and converted to and from the layout's smoothing angle.
 */
package app.layout;

import app.ui.editor.AttributeBinder;
import app.ui.editor.AttributeMap;
import app.ui.editor.ChoiceItem;
import app.ui.editor.OptionItem;
import app.engine.BundleDescriptor;
import app.engine.EdgeBundling;
import app.engine.radial.RadialLayout;

public class RadialLayouter extends AbstractFeature {

    /*
     * Constants for spinner and slider controls
     */
    private static final int MAX_EDGE_SMOOTHNESS = 10;
    /**
     * Bounds of the smoothness scale; both directions of the angle conversion use them, so
     * changing either one shifts the meaning of every stored value.
     */
    private static final int MIN_EDGE_SMOOTHNESS = 1;

    /**
     * Compared against the layout's default in createSettings, and written back for the BFS choice
     * in configureLayouter.
     */
    private static final int LAYERING_BFS_CODE = 4;

    // String keys

    protected static final String RADIAL_ID = "RADIAL"; //$NON-NLS-1$

    /*
     * String keys for layout configuration.
     */
    protected static final String GENERAL_SECTION = "GENERAL"; //$NON-NLS-1$

    protected static final String CENTER_STRATEGY_KEY = "CENTER_STRATEGY"; //$NON-NLS-1$
    protected static final String CENTER_DIRECTED_VALUE = "CENTER_DIRECTED"; //$NON-NLS-1$
    protected static final String CENTER_CENTRAL_VALUE = "CENTER_CENTRAL"; //$NON-NLS-1$
    protected static final String CENTER_WEIGHTED_CENTRAL_VALUE = "CENTER_WEIGHTED_CENTRAL"; //$NON-NLS-1$
    protected static final String CENTER_SELECTED_VALUE = "CENTER_SELECTED"; //$NON-NLS-1$

    protected static final String LAYERING_STRATEGY_KEY = "LAYERING_STRATEGY"; //$NON-NLS-1$
    protected static final String LAYERING_BFS_VALUE = "LAYERING_BFS"; //$NON-NLS-1$
    protected static final String LAYERING_HIERARCHICAL_VALUE = "LAYERING_HIERARCHICAL"; //$NON-NLS-1$

    protected static final String MINIMAL_LAYER_DISTANCE_KEY = "MINIMAL_LAYER_DISTANCE"; //$NON-NLS-1$

    protected static final String MINIMAL_NODE_DISTANCE_KEY = "MINIMAL_NODE_DISTANCE"; //$NON-NLS-1$

    protected static final String MAXIMAL_CHILD_SECTOR_SIZE_KEY = "MAXIMAL_CHILD_SECTOR_SIZE"; //$NON-NLS-1$

    protected static final String EDGE_ROUTING_STRATEGY_KEY = "EDGE_ROUTING_STRATEGY"; //$NON-NLS-1$
    protected static final String EDGE_POLYLINE_VALUE = "EDGE_POLYLINE"; //$NON-NLS-1$
    protected static final String EDGE_ARC_VALUE = "EDGE_ARC"; //$NON-NLS-1$
    protected static final String EDGE_BUNDLES_VALUE = "EDGE_BUNDLES"; //$NON-NLS-1$

    protected static final String EDGE_SMOOTHNESS_KEY = "EDGE_SMOOTHNESS"; //$NON-NLS-1$

    protected static final String CONSIDER_NODE_LABELS_KEY = "CONSIDER_NODE_LABELS"; //$NON-NLS-1$

    protected static final String EDGE_BUNDLING_STRENGTH_KEY = "EDGE_BUNDLING_STRENGTH";

    public RadialLayouter() {
        super(RADIAL_ID);
    }

    @Override
    protected AttributeMap createSettings() {
        AttributeMap attributes = new AttributeMap(getName());
        AttributeBinder binder = new AttributeBinder(attributes);

        RadialLayout radial = new RadialLayout();

        attributes.addSection(GENERAL_SECTION);
        // The layout's center-strategy code is used directly as the choice index, which lines up
        // because configureLayouter maps DIRECTED, CENTRAL, WEIGHTED_CENTRAL and SELECTED to codes
        // 0 to 3 in this same order.
        attributes.addChoice(CENTER_STRATEGY_KEY, new String[] { CENTER_DIRECTED_VALUE, CENTER_CENTRAL_VALUE,
                                                         CENTER_WEIGHTED_CENTRAL_VALUE, CENTER_SELECTED_VALUE },
                                     radial.getCenterStrategy());
        // Only code 4 selects the BFS index, so any other default layering code shows as
        // hierarchical.
        attributes.addChoice(LAYERING_STRATEGY_KEY, new String[] { LAYERING_BFS_VALUE, LAYERING_HIERARCHICAL_VALUE }, radial.getLayeringStrategy() == (byte) LAYERING_BFS_CODE ? 0
                                                                                                                                                                    : 1);
        // The int casts truncate the layout's defaults; for example, 50.7 would appear as 50.
        attributes.addInt(MINIMAL_LAYER_DISTANCE_KEY, (int) radial.getMinimalLayerDistance(), 1, 1000);
        attributes.addInt(MINIMAL_NODE_DISTANCE_KEY, (int) radial.getMinimalNodeDistance(), 0, 300);

        int defMaxChildSectorSize = (int) radial.getMaximalChildSectorSize();
        attributes.addInt(MAXIMAL_CHILD_SECTOR_SIZE_KEY, defMaxChildSectorSize, 15, 360);

        // Routing code 1 shows as polyline and any other code as arc, so bundles is never the
        // initial selection.
        ChoiceItem edgeRoutingStrategy = attributes.addChoice(EDGE_ROUTING_STRATEGY_KEY, new String[] { EDGE_POLYLINE_VALUE, EDGE_ARC_VALUE, EDGE_BUNDLES_VALUE }, radial.getEdgeRoutingStrategy() == 1 ? 0
                                                                                                                                                                                 : 1);
        // Inverse of the conversion in configureLayouter: angle 1 gives (41 - 1) / 4 = 10 and
        // angle 37 gives 1; Math.min caps small angles, so angle 0 gives 10.25 and is capped to
        // 10.
        int edgeSmoothness = (int) Math.min(MAX_EDGE_SMOOTHNESS, (41 - radial.getSmoothingAngle()) / 4d);
        OptionItem edgeRoutingStrategyMethodArcItem = attributes.addInt(EDGE_SMOOTHNESS_KEY, edgeSmoothness, MIN_EDGE_SMOOTHNESS, MAX_EDGE_SMOOTHNESS);
        // Smoothness is editable only for arc routing, although configureLayouter applies it for
        // every routing choice.
        binder.setEnabledOnCondition(binder.createCondition(edgeRoutingStrategy, EDGE_ARC_VALUE), edgeRoutingStrategyMethodArcItem);

        // The strength default is fixed here rather than read from the layout.
        OptionItem edgeBundleItem = attributes.addDouble(EDGE_BUNDLING_STRENGTH_KEY, 0.99, 0.0, 1.0);
        binder.setEnabledOnCondition(binder.createCondition(edgeRoutingStrategy, EDGE_BUNDLES_VALUE), edgeBundleItem);

        attributes.addBool(CONSIDER_NODE_LABELS_KEY, radial.isConsiderNodeLabels());

        return attributes;
    }

    @Override
    protected void doLayout() {
        // A new layout on every run means nothing carries over from earlier runs except through
        // the settings map.
        RadialLayout radialLayouter = new RadialLayout();
        configureLayouter(radialLayouter, getAttributes());
        runLayout(radialLayouter);
    }

    protected void configureLayouter(RadialLayout radial, AttributeMap configuration) {
        // With alternateFlow off, the labelled blocks act as if/else-if chains, and each match
        // breaks out after writing its code.
        boolean b = FeatureFlags.alternateFlow;
        radial.setMinimalNodeDistance(configuration.getInt(MINIMAL_NODE_DISTANCE_KEY));

        String routingType = configuration.getString(EDGE_ROUTING_STRATEGY_KEY);
        // POLYLINE writes code 1 and ARC writes code 5; BUNDLES leaves the routing code at the
        // layout's default and instead installs a bundled default descriptor with the chosen
        // strength on the layout's edge bundling.
        routing: {
            if (routingType.equals(EDGE_POLYLINE_VALUE)) {
                radial.setEdgeRoutingStrategy((byte) 1);
                if (!b) {
                    break routing;
                }
            }
            if (configuration.getString(EDGE_ROUTING_STRATEGY_KEY).equals(EDGE_ARC_VALUE)) {
                radial.setEdgeRoutingStrategy((byte) 5);
                if (!b) {
                    break routing;
                }
            }
            if (configuration.getString(EDGE_ROUTING_STRATEGY_KEY).equals(EDGE_BUNDLES_VALUE)) {
                EdgeBundling bundler = radial.getEdgeBundling();
                BundleDescriptor bundlingEpsInp = new BundleDescriptor();
                bundlingEpsInp.setBundled(true);
                bundler.setDefaultBundleDescriptor(bundlingEpsInp);
                bundler.setBundlingStrength(configuration.getDouble(EDGE_BUNDLING_STRENGTH_KEY));
            }
        }

        int edgeSmoothness = configuration.getInt(EDGE_SMOOTHNESS_KEY);
        // Maps smoothness s to the angle 1 + (10 - s) * 4, so s = 10 gives 1, s = 7 gives 13 and s
        // = 1 gives 37.
        radial.setSmoothingAngle(MIN_EDGE_SMOOTHNESS + (MAX_EDGE_SMOOTHNESS - edgeSmoothness) * 4);

        radial.setMinimalLayerDistance(configuration.getInt(MINIMAL_LAYER_DISTANCE_KEY));
        radial.setMaximalChildSectorSize(configuration.getInt(MAXIMAL_CHILD_SECTOR_SIZE_KEY));

        String centerStrategy = configuration.getString(CENTER_STRATEGY_KEY);
        // Codes are CENTRAL 1, WEIGHTED_CENTRAL 2 and SELECTED 3, and any other value, that is
        // DIRECTED, gives 0.
        center: {
            if (centerStrategy.equals(CENTER_CENTRAL_VALUE)) {
                radial.setCenterStrategy((byte) 1);
                if (!b) {
                    break center;
                }
            }
            if (configuration.getString(CENTER_STRATEGY_KEY).equals(CENTER_WEIGHTED_CENTRAL_VALUE)) {
                radial.setCenterStrategy((byte) 2);
                if (!b) {
                    break center;
                }
            }
            if (configuration.getString(CENTER_STRATEGY_KEY).equals(CENTER_SELECTED_VALUE)) {
                radial.setCenterStrategy((byte) 3);
                if (b) {
                    radial.setCenterStrategy((byte) 0);
                }
            } else {
                radial.setCenterStrategy((byte) 0);
            }
        }

        // HIERARCHICAL writes code 1; every other value writes the BFS code 4.
        if (configuration.getString(LAYERING_STRATEGY_KEY).equals(LAYERING_HIERARCHICAL_VALUE)) {
            radial.setLayeringStrategy((byte) 1);
            if (b) {
                radial.setLayeringStrategy((byte) LAYERING_BFS_CODE);
            }
        } else {
            radial.setLayeringStrategy((byte) LAYERING_BFS_CODE);
        }

        radial.setConsiderNodeLabels(configuration.getBool(CONSIDER_NODE_LABELS_KEY));
    }
}
