package app.layout;

/**
 * The sides of a box where a route may enter or leave it.
 */
public enum PortSide {
    LEFT, RIGHT, TOP, BOTTOM
}
