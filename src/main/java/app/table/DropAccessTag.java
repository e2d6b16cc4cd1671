package app.table;

/**
 * Selects the constructors of the drop handlers that their drop support uses.
 */
final class DropAccessTag {
    private DropAccessTag() {
    }
}
