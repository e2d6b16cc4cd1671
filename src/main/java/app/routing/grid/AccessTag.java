package app.routing.grid;

/**
 * Selects Gap's constructor; never made.
 */
final class AccessTag {
    private AccessTag() {
    }
}
