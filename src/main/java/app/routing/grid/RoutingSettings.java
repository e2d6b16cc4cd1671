package app.routing.grid;

/**
 * The style and the minimal distances of the routes, with the penalty settings of the search.
 */
public class RoutingSettings {
    private final PenaltySettings penaltySettings = new PenaltySettings();
    private byte routingStyle;
    private double edgeDistance = 10;
    private double sideDistance = 5;
    private double nodeSpacing = 10;
    private double groupSpacing = 10;

    public PenaltySettings getPenaltySettings() {
        return penaltySettings;
    }

    /**
     * The monotonic restriction: 0 none, 1 vertical, 2 horizontal, 3 both.
     */
    public int getRoutingStyle() {
        return routingStyle;
    }

    public void setRoutingStyle(byte routingStyle) {
        this.routingStyle = routingStyle;
    }

    /**
     * The minimal distance between the segments of two edges.
     */
    public double getEdgeDistance() {
        return edgeDistance;
    }

    public void setEdgeDistance(double edgeDistance) {
        this.edgeDistance = edgeDistance;
    }

    /**
     * The minimal distance of a port from a corner of its node.
     */
    public double getSideDistance() {
        return sideDistance;
    }

    public void setSideDistance(double sideDistance) {
        this.sideDistance = sideDistance;
    }

    /**
     * The minimal length of the first segment.
     */
    public double getNodeSpacing() {
        return nodeSpacing;
    }

    public void setNodeSpacing(double nodeSpacing) {
        this.nodeSpacing = nodeSpacing;
    }

    /**
     * The minimal length of the last segment.
     */
    public double getGroupSpacing() {
        return groupSpacing;
    }

    public void setGroupSpacing(double groupSpacing) {
        this.groupSpacing = groupSpacing;
    }
}
