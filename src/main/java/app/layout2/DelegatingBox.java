/*
 * Forwards BoundsView and SizeProvider calls to the handler and size provider of the wrapped
 * target context. Each method looks up the target afresh. When the target or its delegate is null,
 * it falls back to zero insets, not shown, a no-op layout, an empty (0, 0, -1, -1) rectangle, a
 * zero minimum and a Double.MAX_VALUE maximum.
 */
package app.layout2;

import app.table.DelegateContext;
import app.table.GraphContext;
import app.table.SizeProvider;
import a.geom.Insets2;
import a.geom.Size2;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class DelegatingBox extends DelegateContext
        implements BoundsView, SizeProvider {

   public DelegatingBox() { }

    public DelegatingBox(GraphContext context) {
        super(context);
    }

    /**
     * Wrapping yields another delegating box around the given context.
     */
    public GraphContext wrap(GraphContext context) {
        return new DelegatingBox(context);
    }

    public Insets2 getInsets() {
        GraphContext ctx = getTarget();
        if (ctx != null) {
            BoundsView v = ctx.getHandler();
            return v == null ? new Insets2(0, 0, 0, 0) : v.getInsets();
        }
        return new Insets2(0, 0, 0, 0);
    }

    /**
     * AWT insets are converted to Insets2 and then forwarded.
     */
    public void setInsets(Insets i) {
        setInsets(new Insets2(i));
    }

    public void setInsets(Insets2 i) {
        GraphContext ctx = getTarget();
        if (ctx != null) {
            BoundsView v = ctx.getHandler();
            if (v != null) {
                v.setInsets(i);
            }
        }        
    }

    public boolean isShown() {
        GraphContext ctx = getTarget();
        if (ctx != null) {
            BoundsView v = ctx.getHandler();
            return v != null ? v.isShown() : false;
        }
        return false;
    }

    public void applyLayout(boolean ok) {
        GraphContext ctx = getTarget();
        if (ctx != null) {
            BoundsView v = ctx.getHandler();
            if (v != null) {
                v.applyLayout(ok);
            }
        }
    }

    public Rectangle2D getBounds() {
        GraphContext ctx = getTarget();
        if (ctx != null) {
            BoundsView v = ctx.getHandler();
            if (v != null) {
                return v.getBounds();
            }
        }
        // java.awt.Rectangle is a Rectangle2D, so callers receive an integer-backed empty
        // rectangle.
        return new Rectangle(0, 0, -1, -1);
    }

    public Size2 getMinSize() {
        GraphContext ctx = getTarget();
        if (ctx != null) {
            SizeProvider b = ctx.getSizeProvider();
            if (b != null) {
                return b.getMinSize();
            }
        }
        return new Size2(0, 0);
    }

    public Size2 getMaxSize() {
        GraphContext ctx = getTarget();
        if (ctx != null) {
            SizeProvider b = ctx.getSizeProvider();
            if (b != null) {
                return b.getMaxSize();
            }
        }
        return new Size2(Double.MAX_VALUE, Double.MAX_VALUE);
    }

}
