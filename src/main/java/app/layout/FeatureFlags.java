package app.layout;

/**
 * Guard flags of the features; they stay false.
 */
class FeatureFlags {
    static boolean debug = false;
    static boolean active = false;
    static boolean alternateFlow = false;
    static boolean enabled = false;
}
