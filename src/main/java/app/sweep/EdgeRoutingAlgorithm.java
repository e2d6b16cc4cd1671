package app.sweep;

import app.layout.Layouter;
import app.layout.LayoutGraph;
import app.routing.PathFinder;

/**
 * Routes edges orthogonally: its path finder gives each edge in scope a path, then its channel
 * router spreads the segments that share a channel.
 */
public class EdgeRoutingAlgorithm implements Layouter {
    /**
     * Edge data: true for the edges to route.
     */
    public static final Object EDGE_SCOPE_KEY = "EDGE_SCOPE";

    private PathFinder pathFinder = new OrthogonalPatternPathFinder();
    private ChannelRouter channelRouter = new ChannelRouter();

    public PathFinder getPathFinder() {
        return pathFinder;
    }

    public void setPathFinder(PathFinder pathFinder) {
        this.pathFinder = pathFinder;
    }

    public void setChannelRouter(ChannelRouter channelRouter) {
        this.channelRouter = channelRouter;
    }

    public boolean canLayout(LayoutGraph graph) {
        return pathFinder.canLayout(graph) && channelRouter.canLayout(graph);
    }

    public void doLayout(LayoutGraph graph) {
        pathFinder.doLayout(graph);
        channelRouter.doLayout(graph);
    }
}
