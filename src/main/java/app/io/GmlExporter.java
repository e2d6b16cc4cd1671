/*
 * Output-mode graph exporter named GMLOutput, marked not readable, that writes through a
 * GmlGraphView.
 */
package app.io;

import app.view.GmlGraphView;
import app.view.GraphView;

public class GmlExporter extends GraphIOBase {

	public GmlExporter() {
		super("GMLOutput");	
		setMode(MODE_OUTPUT);
		setReadable(false);
	}
	
	protected GraphView createView() {
		return new GmlGraphView();
	}
}
