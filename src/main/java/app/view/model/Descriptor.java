package app.view.model;

/**
 * A described element, known by its id.
 */
public interface Descriptor {
    Object getId();
}
