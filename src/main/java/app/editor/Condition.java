package app.editor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A condition on option values: every listed option has its listed value.
 */
public class Condition {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Condition(String key, Object value) {
        values.put(key, value);
    }

    private Condition(Map<String, Object> values) {
        this.values.putAll(values);
    }

    /**
     * Holds where both this and the other condition hold.
     */
    public Condition and(Condition other) {
        Condition both = new Condition(values);
        both.values.putAll(other.values);
        return both;
    }
}
