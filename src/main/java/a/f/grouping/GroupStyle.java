package a.f.grouping;

/**
 * A node style that draws its box as a group: a title bar with an open/closed icon.
 */
public interface GroupStyle {
}
