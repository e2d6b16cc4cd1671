package app.model;

/**
 * Keys under which the document keeps edge maps for the layouts.
 */
public class AttributeKeys {
    /**
     * Edge map: the group of the edge at its source; edges with equal values share their end.
     */
    public static final Object SOURCE_GROUP_KEY = "SOURCE_GROUP";

    /**
     * Edge map: the group of the edge at its target.
     */
    public static final Object TARGET_GROUP_KEY = "TARGET_GROUP";
}
