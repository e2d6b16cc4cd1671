package app.sweep;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Cursor;
import app.graph.EdgeList;
import app.graph.EdgeMap;
import app.layout.EdgeDataKeys;
import app.layout.LayoutGraph;
import app.util.Tuple;
import java.awt.geom.Point2D;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Temporarily replaces the graph's weight and label data providers by edge
 * maps. Edges that have a label but no weight get one shared object per
 * label and are reversed; {@link #restoreLabels()} reverses them back and
 * puts the original data providers back.
 */
class LabelAssigner {
	
	/** Working graph receiving temporary data. */
	LayoutGraph graph;
	
	/** Original label data provider (if any), set again on restoreLabels(). */
	DataProvider labels;
	
	/** Original weights (if any), set again on restoreLabels(). */
	DataProvider weights;
	
	/** Edges that have been reversed. */
	EdgeList ordering;
	
	/** Temporary map registered under the weight key. */
	EdgeMap weightMap;
	
	/** Temporary map registered under the label key. */
	EdgeMap labelMap;

	/**
	 * Creates an assigner bound to one working graph.
	 * @param graph working graph that receives temporary labels
	 */
	LabelAssigner(LayoutGraph graph) {
		this.graph = graph;
	}

	void assignLabels() {
		ordering = new EdgeList();
		Map nodeMap = null;
		// The originals are read before the temporary maps take their keys, so restoreLabels can
		// put them back.
		weights = graph.getDataProvider(EdgeDataKeys.WEIGHT_KEY);
		labels = graph.getDataProvider(EdgeDataKeys.LABEL_KEY);
		weightMap = graph.createEdgeMap();
		labelMap = graph.createEdgeMap();
		graph.addDataProvider(EdgeDataKeys.WEIGHT_KEY, weightMap);
		graph.addDataProvider(EdgeDataKeys.LABEL_KEY, labelMap);

		if (labels != null) {
			nodeMap = new HashMap();
		}
		int maxElementId = 0;
		for (Cursor nit = graph.edges(); nit.hasMore(); nit.advance()) {
			Edge n = nit.current();
			// An existing weight is copied, and the edge is neither relabeled nor reversed.
			if (weights != null && weights.get(n) != null) {
				weightMap.set(n, weights.get(n));
				continue;
			}
			Object label = labels == null ? null : labels.get(n);
			if (label != null) {
				// Edges with equal labels share one tuple, numbered from 0 in order of first
				// appearance.
				Object classDefinition = nodeMap.get(label);
				if (classDefinition == null) {
					classDefinition = Tuple.create(label,
							(new StringBuffer()).append("").append(maxElementId++).toString());
					nodeMap.put(label, classDefinition);
				}
				weightMap.set(n, classDefinition);
				// The point list is reversed around reverseEdge so the bends keep their geometric
				// order.
				List<Point2D.Double> bends = graph.getBends(n);
				Collections.reverse(bends);
				graph.reverseEdge(n);
				graph.setBends(n, bends);
				// remembered so restoreLabels() can reverse it back
				ordering.add(n);
			}
		}
	}

	/**
	 * Must follow assignLabels. Keys without an original provider stay empty, and the temporary
	 * maps are disposed only after they are unregistered.
	 */
	void restoreLabels() {
		for (Cursor it = ordering.edges(); it.hasMore(); it.advance()) {
			Edge n = it.current();
			List<Point2D.Double> bends = graph.getBends(n);
			Collections.reverse(bends);
			graph.reverseEdge(n);
			graph.setBends(n, bends);
		}
		graph.removeDataProvider(EdgeDataKeys.LABEL_KEY);
		graph.removeDataProvider(EdgeDataKeys.WEIGHT_KEY);
		if (labels != null) {
			graph.addDataProvider(EdgeDataKeys.LABEL_KEY, labels);
		}
		if (weights != null) {
			graph.addDataProvider(EdgeDataKeys.WEIGHT_KEY, weights);
		}
		graph.disposeMap(labelMap);
		graph.disposeMap(weightMap);
	}

	/**
	 * Swaps the values of two maps for the reversed edges.
	 * @param firstMap first map being swapped
	 * @param secondMap second map being swapped
	 */
	void swapMaps(EdgeMap firstMap, EdgeMap secondMap) {
		// Only reversed edges are swapped; all others keep their values.
		for (Cursor it = ordering.edges(); it.hasMore(); it.advance()) {
			Edge n = it.current();
			Object e1 = firstMap.get(n);
			Object e2 = secondMap.get(n);
			firstMap.set(n, e2);
			secondMap.set(n, e1);
		}
	}
}
