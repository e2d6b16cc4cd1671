/*
 * A GraphViewer on the given canvas, always built with its boolean argument false.
 */
package app.table;

public class PassiveViewer extends GraphViewer {
    public PassiveViewer(final Canvas canvas) {
        super(canvas, false);
    }
}
