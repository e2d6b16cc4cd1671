package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry for routing profiles.
 * 
 * A profile bundles different handlers that, as a whole, can be applied
 * to a {@link GraphReadContext} using {@link #applyProfile(GraphReadContext, String)}.
 */
public final class ProfileRegistry {
    
    /**
     * The constructor gives it only a bend handler and a path calculator and does not add it to
     * profiles, so it is not listed by getProfileNames and applyProfile cannot reach it.
     */
    private final RouteProfile defaultProfile;
    
    /**
     * Keyed by profile name. Registering the same name again replaces the earlier entry.
     */
    Map profiles; // <String:RouteProfile>
    
    Set profileNames;
    
    private ProfileRegistry() {
        defaultProfile = new RouteProfile("DEFAULT");
        defaultProfile.bendHandler = new DefaultBendHandler();
        defaultProfile.pathCalculator = new DefaultPathCalculator();
        profiles = new HashMap();
        // A read-only live view of the key set, so it follows later registrations and removals
        // without being rebuilt.
        profileNames = Collections.unmodifiableSet(profiles.keySet());
    }
    
    /**
     * The tag is ignored and only selects this constructor.
     */
    ProfileRegistry(final RegistryAccessTag tag) {
        this();
    }

    /**
     * Convenience method returning a Map with handlers suitable for using
     * with {@link #registerProfile(String, Map)}
     */
    public Map getDefaultHandlers() {
        // A new map is built on each call, so callers may add or replace entries before passing it
        // to registerProfile.
        Map map = new HashMap();
        map.put(iy.class, new DefaultBendHandler());
        map.put(j1.class, new DefaultPathCalculator());
        return map;
    }
    
    /**
     * Registers a routing profile.
     * @param name the name that identifies the profile
     * @param handler map containing strategy implementations that have to be set, using the
     *      class of a handler (interface) as key.
     */
    public void registerProfile(String name, Map handler) {
        // Each value is cast to its key's class, so a value of another type fails with
        // ClassCastException. Keys not listed here are ignored, and absent keys leave the field
        // null.
        RouteProfile profile = new RouteProfile(name);
        profile.settings = (bg) handler.get(bg.class);
        profile.costModel = (fc) handler.get(fc.class);
        profile.turnRule = (j5) handler.get(j5.class);
        profile.penaltyModel = (gQ) handler.get(gQ.class);
        profile.limitRule = (cH) handler.get(cH.class);
        profile.pathCalculator = (j1) handler.get(j1.class);
        profile.heuristic = (bw) handler.get(bw.class);
        profile.graphBuilder = (ix) handler.get(ix.class);
        profile.weightModel = (gk) handler.get(gk.class);
        profile.filter = (gK) handler.get(gK.class);
        profile.bendHandler = (iy) handler.get(iy.class);
        profile.mapper = (aU) handler.get(aU.class);
        profile.restrictions = (Y) handler.get(Y.class);
        profile.finder = (de) handler.get(de.class);
        profile.resolver = (jY) handler.get(jY.class);
        profile.snapper = (gg) handler.get(gg.class);
        // These checks run before the put, so a rejected profile leaves any earlier profile under
        // this name in place.
        if (profile.pathCalculator == null) {
            throw new IllegalArgumentException("Need PathCalculator instance!");
        }
        if (profile.bendHandler == null) {
            throw new IllegalArgumentException("Need BendHandler instance!");
        }
        profiles.put(name, profile);
    }
    
    /**
     * Convenience method returning the registered handler instance for a given profile.
     * If the requested handler is not available null is returned.
     */
    public Object lookupHandler(String profileName, Class handlerInterface) {
        RouteProfile profile = (RouteProfile) profiles.get(profileName);
        if (profile == null) 
            return null;
        // Classes are compared by identity. A subtype or any unlisted class yields null, the same
        // as an unknown profile.
        if (handlerInterface == bg.class)
            return profile.settings;
        if (handlerInterface == fc.class)
            return profile.costModel;
        if (handlerInterface == j5.class)
            return profile.turnRule;
        if (handlerInterface == gQ.class)
            return profile.penaltyModel;
        if (handlerInterface == cH.class)
            return profile.limitRule;
        if (handlerInterface == j1.class)
            return profile.pathCalculator;
        if (handlerInterface == bw.class)
            return profile.heuristic;
        if (handlerInterface == ix.class)
            return profile.graphBuilder;
        if (handlerInterface == gk.class)
            return profile.weightModel;
        if (handlerInterface == gK.class)
            return profile.filter;
        if (handlerInterface == iy.class)
            return profile.bendHandler;
        if (handlerInterface == aU.class)
            return profile.mapper;
        if (handlerInterface == Y.class)
            return profile.restrictions;
        if (handlerInterface == de.class)
            return profile.finder;
        if (handlerInterface == jY.class)
            return profile.resolver;
        if (handlerInterface == gg.class)
            return profile.snapper; 
        return null;
    }
    
    RouteProfile getDefaultProfile() {
        return defaultProfile;
    }
    
    /**
     * Applies the referenced profile to the graph, initializing its Finder handler
     * if present, and refreshes the graph.
     * Calling this method on the same graph again with the same profile is a no-op.
     * @param graph the graph
     * @param name the name referencing the profile in this registry
     * @throws IllegalArgumentException if a profile for name does not exist
     */
    public void applyProfile(GraphReadContext graph, String name) {
        RouteProfile profile = (RouteProfile) profiles.get(name);
        // An unknown name fails before the graph is touched.
        if (profile == null) 
            throw new IllegalArgumentException();
		// Compared by identity. Registering a name again creates a new RouteProfile, so applying
		// that name again does take effect.
		if (GraphReadContext.getProfile(graph) != profile) {
			GraphReadContext.setProfile(graph, profile);
		} else return; 
        // This runs only when the profile changed. The profile is set on the graph first, the
        // finder is initialized next, and the refresh comes last.
        if (GraphReadContext.getProfile(graph).finder != null) {
            GraphReadContext.getProfile(graph).finder.initialize(graph);
        }
        graph.refresh();
    }
    
    public Set getProfileNames() {
        return profileNames;
    }
    
    /**
     * Unregisters a profile.
     */
    public void removeProfile(String name) {
        // Removing an unknown name does nothing.
        profiles.remove(name);
    }
}
