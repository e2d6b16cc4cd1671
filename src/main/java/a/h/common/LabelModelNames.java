package a.h.common;

import java.util.Map;

/**
 * The label model codes by the names GraphML gives the models.
 */
public final class LabelModelNames {
    /**
     * internal places a label inside the box, free anywhere (code 4, read with its geometry).
     */
    public static final Map<String, Byte> codesByName = Map.of("internal", (byte) 1, "sides", (byte) 2,
            "corners", (byte) 3, "free", (byte) 4, "sandwich", (byte) 5, "eight_pos", (byte) 6);

    private LabelModelNames() {
    }
}
