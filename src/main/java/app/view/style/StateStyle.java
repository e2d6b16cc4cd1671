package app.view.style;

/**
 * The style state of a node: selected or not.
 */
public enum StateStyle {
    NORMAL,
    SELECTED
}
