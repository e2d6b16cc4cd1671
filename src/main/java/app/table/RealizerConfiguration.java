package app.table;

import app.layout2.aF;

/**
 * A named node configuration: one style object per style slot, null where the configuration has none.
 */
class RealizerConfiguration {
    final String name;
    S nodeStyle;
    L nodeLabelStyle;
    gi nodeDecorationStyle;
    es edgeStyle;
    bh edgeLabelStyle;
    kZ portStyle;
    bD arrowStyle;
    cR groupStyle;
    dR fillStyle;
    hX shadowStyle;
    f8 outlineStyle;
    aF edgeLayout;
    gx lineStyle;
    d textStyle;
    cG viewStyle;
    cD selectionStyle;
    fa colorStyle;

    RealizerConfiguration(String name) {
        this.name = name;
    }
}
