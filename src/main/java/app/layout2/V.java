package app.layout2;

/**
 * A group box whose bounds follow its children while expanded.
 */
public interface V {
    void invalidateLayout();
}
