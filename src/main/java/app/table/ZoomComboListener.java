package app.table;

/**
 * Applies the zoom combo choice to the panel's view. The first two entries fit to content or
 * window; any other entry is read as a percentage and stored in tenths of a percent.
 */
class ZoomComboListener implements java.awt.event.ActionListener {
	private final ZoomPanel panel;

	ZoomComboListener(ZoomPanel panel0) {
		panel = panel0;
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		boolean flag = GraphContext.flag;

		if (ZoomPanel.zoomCombo(panel).getSelectedIndex() == 0) {
			panel.fitToContent();
			// Returns here unless GraphContext.flag is set; with the flag set, the later checks
			// and parsing still run.
			if (!flag)
				return;
		}
		if (ZoomPanel.zoomCombo(panel).getSelectedIndex() == 1) {
			panel.fitToWindow();
			if (!flag)
				return;
		}

		java.lang.String text = ZoomPanel.zoomCombo(panel).getSelectedItem().toString().trim();
		int percentIndex = text.indexOf('%');

		if (percentIndex > 0) {
			text = text.substring(0, percentIndex).trim();
		}

		try {
			double value = java.lang.Double.parseDouble(text);

			// Example: "125 %" is cut to "125", which gives setZoom(1250).
			ZoomPanel.zoomView(panel).setZoom((int) (value * 10d));
		} catch (java.lang.Exception ex) {
			// Unparsable entry: show the current zoom again
			int zoom = ZoomPanel.zoomView(panel).getZoom();

			// Example: a zoom of 1255 is shown as "125.5%".
			text = new java.lang.StringBuffer()
					.append(java.lang.String.valueOf(zoom / 10))
					.append(".")
					.append(java.lang.String.valueOf(zoom % 10))
					.append("%")
					.toString();

			ZoomPanel.zoomCombo(panel).setSelectedItem(text);
		}
	}
}
