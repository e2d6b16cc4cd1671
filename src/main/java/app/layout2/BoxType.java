package app.layout2;

/**
 * A configurable box that encloses its children.
 */
public interface BoxType {
    boolean isAutoSized();
}
