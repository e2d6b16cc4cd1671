package app.layout2;

/**
 * The default box policy.
 */
public class DefaultBoxPolicy implements BoxPolicy {
}
