package app.routing.grid;

import app.layout.LabelLayout;

/**
 * A node label registered with the partition, with its crossing cost factor.
 */
class LabelInfo {
    private final LabelLayout label;
    private final double factor;

    LabelInfo(LabelLayout label, double factor) {
        this.label = label;
        this.factor = factor;
    }

    static Object box(LabelInfo info) {
        return info.label;
    }

    static double factor(LabelInfo info) {
        return info.factor;
    }
}
