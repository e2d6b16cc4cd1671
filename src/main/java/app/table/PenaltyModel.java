package app.table;

/**
 * The penalty model slot of a routing profile, looked up by this interface.
 */
public interface PenaltyModel {
}
