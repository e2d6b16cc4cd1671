package a.h.b;

/**
 * Lookup key of the services common to reading and writing.
 */
public interface CommonServices {
}
