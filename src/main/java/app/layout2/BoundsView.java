package app.layout2;

import a.geom.Insets2;

import java.awt.geom.Rectangle2D;

/**
 * A box whose bounds may follow its children: applyLayout switches that on or off, getBounds is the
 * children's bounds plus the insets.
 */
public interface BoundsView {
    void applyLayout(boolean ok);

    boolean isShown();

    Rectangle2D getBounds();

    void setInsets(Insets2 insets);

    Insets2 getInsets();
}
