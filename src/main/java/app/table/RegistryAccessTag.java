package app.table;

/**
 * Selects the constructor that the registry's owner uses.
 */
final class RegistryAccessTag {
}
