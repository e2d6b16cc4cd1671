package app.table;

/**
 * The weight model slot of a routing profile, looked up by this interface.
 */
public interface WeightModel {
}
