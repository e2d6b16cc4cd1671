package app.table;

import app.graph.Edge;

import java.awt.Graphics2D;
import java.io.Serializable;

import javax.swing.SwingUtilities;

/**
 * The edge-drawing side of a document: the routing profile that its edges are drawn with, taken
 * from the profile registry; the default profile draws them as the canvas does.
 */
public class EdgeDrawing {
    private static ProfileRegistry registry;

    private final DocumentHandle graph;
    private final ProfileSwitcher switcher;
    private RouteProfile profile;

    EdgeDrawing(DocumentHandle graph) {
        this.graph = graph;
        switcher = new ProfileSwitcher(getProfileRegistry(), this);
        profile = getProfileRegistry().getDefaultProfile();
    }

    /**
     * The registry of the routing profiles.
     */
    public static ProfileRegistry getProfileRegistry() {
        if (registry == null) {
            registry = new ProfileRegistry((RegistryAccessTag) null);
        }
        return registry;
    }

    static RouteProfile getProfile(EdgeDrawing graph) {
        return graph.profile;
    }

    static void setProfile(EdgeDrawing graph, RouteProfile profile) {
        graph.profile = profile;
    }

    /**
     * Draws the edges with the registered profile of that name once the events at hand are done.
     */
    public void useProfile(String name) {
        switcher.pendingProfile = name;
        SwingUtilities.invokeLater(new ProfileRefreshTask(switcher));
    }

    /**
     * The profile as YGF keeps it: its name, or no name for the default profile.
     */
    public Serializable getProfileReference() {
        ProfileName reference = new ProfileName();
        reference.name = profile == getProfileRegistry().getDefaultProfile() ? null : profile.name;
        return reference;
    }

    /**
     * Takes the profile that a reference read from YGF names, where it is registered.
     */
    public void setProfileReference(Object reference) {
        if (reference instanceof ProfileName p && p.name != null && getProfileRegistry().getProfileNames().contains(p.name)) {
            useProfile(p.name);
        }
    }

    /**
     * Repaints the document's canvas.
     */
    public void refresh() {
        if (graph.getActiveCanvas() != null) {
            graph.getActiveCanvas().repaint();
        }
    }

    void paint(Canvas view, Graphics2D g, Edge edge) {
        profile.bendHandler.paintEdge(view, g, edge, profile.pathCalculator.calculatePath(graph, edge));
    }
}
