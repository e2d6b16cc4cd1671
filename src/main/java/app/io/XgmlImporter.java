/*
 * Input-mode graph importer registered as XGMLInput; its format handling comes from a GmlGraphView
 * returned by createView.
 */
package app.io;

import app.view.GmlGraphView;
import app.view.GraphView;
import app.view.xgml.XgmlOptions;

public class XgmlImporter extends GraphIOBase {

	public XgmlImporter() {
		super("XGMLInput");	
		setMode(MODE_INPUT);
		XgmlOptions options = new XgmlOptions();
	}
	
	protected GraphView createView() {
		return new GmlGraphView();
	}
}
