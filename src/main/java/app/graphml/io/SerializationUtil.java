package app.graphml.io;

import a.h.b.input.ReadContext;

/**
 * Helpers of the realizer serializers.
 */
final class SerializationUtil {
    private SerializationUtil() {
    }

    /**
     * Whether the read context holds TRUE under the key.
     */
    static boolean isFlagSet(ReadContext context, Object key) {
        return Boolean.TRUE.equals(context.lookup(key));
    }
}
