/*
 * Exposes a GRIP panel of OrganicLayouter settings and runs that layouter with them.
 * createSettings reads its defaults from a fresh OrganicLayouter, and doLayout builds another
 * fresh one, copies the panel values into it and passes it to runLayout, so nothing but the panel
 * values carries from one run to the next.
 */
package app.layout;

import app.ui.editor.AttributeMap;
import app.graph.organic.OrganicLayouter;

/**
 * Settings for the GRIP layout, applied through an
 * {@link app.graph.organic.OrganicLayouter}.
 */
public class GripLayoutSettings extends AbstractFeature {
    /**
     * Name passed to the base class; createSettings titles the panel with it through getName().
     */
    private static final String layoutName              = "GRIP";

    /**
     * Attribute keys; createSettings and doLayout must use the same string for each.
     */
    private static final String allowMultiThreading     = "ALLOW_MULTI_THREADING";
    private static final String deterministicMode       = "DETERMINISTIC_MODE";
    private static final String smartInitialPlacement   = "SMART_INITIAL_PLACEMENT";
    private static final String useNodeSizes            = "USE_NODE_SIZES";

    private static final String initialTemperature      = "INITIAL_TEMPERATURE";
    private static final String finalRounds             = "FINAL_ROUNDS";
    private static final String initialRounds           = "INITIAL_ROUNDS";
    private static final String preferredEdgeLength     = "PREFERRED_EDGE_LENGTH";

    public GripLayoutSettings() {
        super(layoutName);
    }

    @Override
    public AttributeMap createSettings() {
        AttributeMap panel = new AttributeMap(getName());

        OrganicLayouter layouter = new OrganicLayouter();

        // Each integer option takes the layouter's own default, bounded by the range given, for
        // example 5..50 initial rounds.
        panel.addInt(preferredEdgeLength, layouter.getPreferredEdgeLength(), 5, 300);
        panel.addInt(initialRounds, layouter.getInitialRounds(), 5, 50);
        panel.addInt(finalRounds, layouter.getFinalRounds(), 0, 100);
        panel.addInt(initialTemperature, layouter.getInitialTemperature(), 5, 30);

        panel.addBool(useNodeSizes, layouter.isNodeSizeAware());
        panel.addBool(deterministicMode, layouter.isDeterministic());
        // Multi-threading defaults to true here instead of to the layouter's setting.
        panel.addBool(allowMultiThreading, true);

        return panel;
    }

    @Override
    public void doLayout() {
        AttributeMap panel = getAttributes();

        OrganicLayouter layouter = new OrganicLayouter();

        layouter.setPreferredEdgeLength(panel.getInt(preferredEdgeLength));
        layouter.setInitialRounds(panel.getInt(initialRounds));
        layouter.setFinalRounds(panel.getInt(finalRounds));
        layouter.setInitialTemperature(panel.getInt(initialTemperature));

        // Auto-initialization is always turned on and has no panel option.
        layouter.setAutoInitialize(true);
        layouter.setNodeSizeAware(panel.getBool(useNodeSizes));
        layouter.setDeterministic(panel.getBool(deterministicMode));
        layouter.setMultiThreadingAllowed(panel.getBool(allowMultiThreading));

        // A fixed style value is set on the component layouter for every run; it is not taken from
        // the panel.
        layouter.getComponentLayouter().setStyle((byte) 8);

        runLayout(layouter);
    }
}
