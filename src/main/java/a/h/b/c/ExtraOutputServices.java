package a.h.b.c;

/**
 * Lookup key of the writer's extra output services.
 */
public interface ExtraOutputServices {
}
