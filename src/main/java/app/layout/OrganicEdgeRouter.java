/*
 * Configures and runs an organic edge-routing layout from a user-editable settings map.
 * createSettings builds the options, taking defaults from a fresh OrganicRoutingAlgorithm.
 * doLayout copies the chosen values onto a new algorithm, assembles a LayoutSequence and executes
 * it. When only the selection is to be routed, the selection is installed as a data provider under
 * two keys before the run. The earlier providers are restored in a finally block, so they come
 * back even if the layout throws.
 */
package app.layout;

import app.graph.DataProvider;
import app.graph.LayoutSequence;
import app.graph.SelectionLayouter;
import app.graph.execution.LayoutExecution;
import app.graph.stage.SpacingStage;
import app.sweep.OrganicRoutingAlgorithm;
import app.table.DocumentHandle;
import app.table.ElementUtil;
import app.ui.editor.AttributeMap;
import app.ui.editor.OptionGroup;

public class OrganicEdgeRouter extends AbstractFeature {
	/**
	 * These constants serve as option keys in the attribute map; the first is also the feature
	 * name passed to the superclass.
	 */
	protected static final String organicEdgeRouter = "ORGANIC_EDGE_ROUTER";
	protected static final String layoutOptions = "LAYOUT_OPTIONS";
	protected static final String selectionOnly = "SELECTION_ONLY";
	protected static final String minimalNodeDistance = "MINIMAL_NODE_DISTANCE";
	protected static final String useBends = "USE_BENDS";
	protected static final String routeOnlyNecessary = "ROUTE_ONLY_NECESSARY";
	protected static final String allowMovingNodes = "ALLOW_MOVING_NODES";

	public OrganicEdgeRouter() {
		super(organicEdgeRouter);
	}

	protected AttributeMap createSettings() {
		AttributeMap attributeStruct = new AttributeMap(getName());
		OrganicRoutingAlgorithm defaults = new OrganicRoutingAlgorithm();
		OptionGroup layoutOptions = new OptionGroup();
		layoutOptions.setAttribute("OptionGroup.title", "LAYOUT_OPTIONS");
		layoutOptions.addItem(attributeStruct.addBool(selectionOnly, false));
		// The algorithm's default distance is cast to int, so a default of 12.7 would appear as
		// 12.
		layoutOptions.addItem(attributeStruct.addInt(minimalNodeDistance, (int) defaults.getMinimalNodeDistance(), 10, 300));
		layoutOptions.addItem(attributeStruct.addBool(useBends, defaults.isUsingBends()));
		// The option is stored inverted, so an algorithm that routes all edges by default shows
		// this box unchecked.
		layoutOptions.addItem(attributeStruct.addBool(routeOnlyNecessary, !defaults.isRoutingAll()));
		layoutOptions.addItem(attributeStruct.addBool(allowMovingNodes, false));
		return attributeStruct;
	}

	protected void doLayout() {
		OrganicRoutingAlgorithm settings = new OrganicRoutingAlgorithm();

		AttributeMap attributeStruct = getAttributes();

		// Options must be applied before the sequence is built, because the bend check below reads
		// the user's choice from settings.
		applyOptions(settings, attributeStruct);


		LayoutSequence layout = new LayoutSequence();

		// Node moving and a zero spacing stage are placed first, so routing sees the adjusted node
		// positions.
		if (attributeStruct.getBool(allowMovingNodes)) {
			LayoutSequence preSteps = new LayoutSequence();
			preSteps.append(settings.createNodeMovingStage());
			preSteps.append(new SpacingStage(0.0D));
			layout.append(preSteps);
		}

		if (settings.isUsingBends()) {
			SelectionLayouter selectionLayouter = new SelectionLayouter();
			selectionLayouter.setSelectionKey(OrganicRoutingAlgorithm.SELECTION_KEY);
			selectionLayouter.setSelectionOnly(attributeStruct.getBool(selectionOnly));
			selectionLayouter.setCoreLayouter(settings);
			layout.append(selectionLayouter);
			// With the flag on, the algorithm is appended a second time and runs again after the
			// selection-wrapped pass.
			if (FeatureFlags.enabled) {
				layout.append(settings);
			}
		} else {
			layout.append(settings);
		}

		DocumentHandle d = getDocument();

		// Preserving happens outside the try, and restoring sits in finally, so providers replaced
		// here are put back after a failed run.
		preserveSelection(d, attributeStruct);
		try {
			LayoutExecution layoutExecution = new LayoutExecution(layout);
			runLayout(layoutExecution);
		} finally {
			restoreSelection(d, attributeStruct);
		}
	}

	// Backs up the entries under both keys and registers the current selection for them.
	protected void preserveSelection(DocumentHandle d, AttributeMap attributeStruct) {
		// Nothing is changed unless only the selection is routed; the same provider object is then
		// registered under both keys.
		if (attributeStruct.getBool(selectionOnly)) {
			DataProvider selection = ElementUtil.createSelectionProvider(d);

			backupDataProvider(d, SelectionLayouter.SUBGRAPH_KEY);

			d.addDataProvider(SelectionLayouter.SUBGRAPH_KEY, selection);

			backupDataProvider(d, OrganicRoutingAlgorithm.SELECTION_KEY);

			d.addDataProvider(OrganicRoutingAlgorithm.SELECTION_KEY, selection);
		}
	}

	protected void restoreSelection(DocumentHandle d, AttributeMap attributeStruct) {
		if (attributeStruct.getBool(selectionOnly)) {
			// Restores the keys in the reverse order of their backup.
			restoreDataProvider(d, OrganicRoutingAlgorithm.SELECTION_KEY);

			restoreDataProvider(d, SelectionLayouter.SUBGRAPH_KEY);
		}
	}

	protected void applyOptions(OrganicRoutingAlgorithm settings, AttributeMap attributeStruct) {
		settings.setMinimalNodeDistance(attributeStruct.getInt(minimalNodeDistance));

		settings.setUsingBends(attributeStruct.getBool(useBends));

		settings.setRoutingAll(!attributeStruct.getBool(routeOnlyNecessary));
	}
}
