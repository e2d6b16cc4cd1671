package app.engine;

/**
 * The component-arrangement stage of a layouter; its style tells how the graph's connected
 * components are placed after the core layout.
 */
public class LayoutExecutor {
    private byte style;

    public void setStyle(byte style) {
        this.style = style;
    }
}
