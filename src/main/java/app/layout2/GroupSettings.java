package app.layout2;

import a.geom.Insets2;

/**
 * The settings a group box hands on to a copy.
 */
public interface GroupSettings {
    boolean isCollapsed();

    Insets2 getMargin();

    Insets2 getPadding();
}
