package app.layout2;

/**
 * The policy type that BoxNode.createPolicy hands out.
 */
public interface BoxPolicy {
}
