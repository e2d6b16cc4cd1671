package app.table;

import java.awt.RenderingHints;

/**
 * Rendering hints the painters read: the layer being painted and the scale below which an inner
 * graph is painted simplified.
 */
public final class PaintHints {
    public static final RenderingHints.Key LAYER_KEY = new Key(1);
    public static final Object LAYER_FRONT = "front";
    public static final Object LAYER_DEFERRED = "deferred";
    public static final RenderingHints.Key DETAIL_THRESHOLD_KEY = new Key(2);

    private PaintHints() {
    }

    private static final class Key extends RenderingHints.Key {
        Key(int id) {
            super(id);
        }

        public boolean isCompatibleValue(Object value) {
            return intKey() == 1 ? value == LAYER_FRONT || value == LAYER_DEFERRED : value instanceof Double;
        }
    }
}
