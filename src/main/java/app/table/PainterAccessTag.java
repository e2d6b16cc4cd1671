package app.table;

/**
 * Selects the constructor that the painter's owner uses.
 */
final class PainterAccessTag {
}
