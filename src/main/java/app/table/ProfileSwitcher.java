package app.table;

/**
 * Switches a document's edge drawing to a requested profile later, through a ProfileRefreshTask.
 */
class ProfileSwitcher {
    String pendingProfile;
    final ProfileRegistry registry;
    final EdgeDrawing graph;

    ProfileSwitcher(ProfileRegistry registry, EdgeDrawing graph) {
        this.registry = registry;
        this.graph = graph;
    }

    void refresh(EdgeDrawing graph) {
        graph.refresh();
    }
}
