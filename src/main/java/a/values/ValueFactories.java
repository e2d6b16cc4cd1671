package a.values;

/**
 * The value factories: the default one keeps values as their text.
 */
public final class ValueFactories {
    private static final ValueFactory DEFAULT = new ValueFactory() {
        public String format(Object value) {
            return String.valueOf(value);
        }

        public Object parse(String text) {
            return text;
        }
    };

    private ValueFactories() {
    }

    public static ValueFactory getDefault() {
        return DEFAULT;
    }
}
