package app.table;

/**
 * A node realizer that stands for another one, its target.
 */
public abstract class DelegateContext extends GraphContext {
    private GraphContext target;

    public DelegateContext() {
    }

    public DelegateContext(GraphContext target) {
        this.target = target;
    }

    /**
     * The realizer this one stands for, or null.
     */
    public GraphContext getTarget() {
        return target;
    }

    public double getX() {
        return target != null ? target.getX() : super.getX();
    }

    public double getY() {
        return target != null ? target.getY() : super.getY();
    }

    public double getWidth() {
        return target != null ? target.getWidth() : super.getWidth();
    }

    public double getHeight() {
        return target != null ? target.getHeight() : super.getHeight();
    }
}
