package app.table;

/**
 * Switches a document's edge drawing to a requested profile later, through a ProfileRefreshTask.
 */
class Router {
    String pendingProfile;
    final ProfileRegistry registry;
    final EdgeDrawing graph;

    Router(ProfileRegistry registry, EdgeDrawing graph) {
        this.registry = registry;
        this.graph = graph;
    }

    void refresh(EdgeDrawing graph) {
        graph.refresh();
    }
}
