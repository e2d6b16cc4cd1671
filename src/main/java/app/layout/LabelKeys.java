package app.layout;

/**
 * Keys of label providers.
 */
public class LabelKeys {
    /**
     * Label map: true for the labels that routers may cross.
     */
    public static final Object IGNORED = "IGNORED_LABELS";
}
