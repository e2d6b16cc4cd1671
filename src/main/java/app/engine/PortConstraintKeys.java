package app.engine;

/**
 * Keys under which the document keeps the port constraints of its edges.
 */
public class PortConstraintKeys {
    /**
     * Edge map: the PortConstraint at the edge's source.
     */
    public static final Object SOURCE_PORT_CONSTRAINT_KEY = "SOURCE_PORT_CONSTRAINT";

    /**
     * Edge map: the PortConstraint at the edge's target.
     */
    public static final Object TARGET_PORT_CONSTRAINT_KEY = "TARGET_PORT_CONSTRAINT";
}
