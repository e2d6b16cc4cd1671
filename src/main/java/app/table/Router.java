package app.table;

/**
 * Switches a document's edge drawing to a requested profile later, through a ProfileRefreshTask.
 */
class Router {
    String pendingProfile;
    final ProfileRegistry registry;
    final GraphReadContext graph;

    Router(ProfileRegistry registry, GraphReadContext graph) {
        this.registry = registry;
        this.graph = graph;
    }

    void refresh(GraphReadContext graph) {
        graph.refresh();
    }
}
