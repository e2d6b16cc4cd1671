package app.table;

/**
 * The cost model slot of a routing profile, looked up by this interface.
 */
public interface CostModel {
}
