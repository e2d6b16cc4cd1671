package app.table;

/**
 * The bounds policy a box takes from its configuration.
 */
public class PolicyHolder {
    public app.layout2.aF policy;
}
