package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry for routing profiles.
 * 
 * A profile bundles different handlers that, as a whole, can be applied
 * to a {@link EdgeDrawing} using {@link #applyProfile(EdgeDrawing, String)}.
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
        map.put(BendHandler.class, new DefaultBendHandler());
        map.put(PathCalculator.class, new DefaultPathCalculator());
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
        profile.settings = (ProfileSettings) handler.get(ProfileSettings.class);
        profile.costModel = (CostModel) handler.get(CostModel.class);
        profile.turnRule = (TurnRule) handler.get(TurnRule.class);
        profile.penaltyModel = (PenaltyModel) handler.get(PenaltyModel.class);
        profile.limitRule = (LimitRule) handler.get(LimitRule.class);
        profile.pathCalculator = (PathCalculator) handler.get(PathCalculator.class);
        profile.heuristic = (Heuristic) handler.get(Heuristic.class);
        profile.graphBuilder = (GraphBuilder) handler.get(GraphBuilder.class);
        profile.weightModel = (WeightModel) handler.get(WeightModel.class);
        profile.filter = (ProfileFilter) handler.get(ProfileFilter.class);
        profile.bendHandler = (BendHandler) handler.get(BendHandler.class);
        profile.mapper = (Mapper) handler.get(Mapper.class);
        profile.restrictions = (Restrictions) handler.get(Restrictions.class);
        profile.finder = (Finder) handler.get(Finder.class);
        profile.resolver = (Resolver) handler.get(Resolver.class);
        profile.snapper = (Snapper) handler.get(Snapper.class);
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
        if (handlerInterface == ProfileSettings.class)
            return profile.settings;
        if (handlerInterface == CostModel.class)
            return profile.costModel;
        if (handlerInterface == TurnRule.class)
            return profile.turnRule;
        if (handlerInterface == PenaltyModel.class)
            return profile.penaltyModel;
        if (handlerInterface == LimitRule.class)
            return profile.limitRule;
        if (handlerInterface == PathCalculator.class)
            return profile.pathCalculator;
        if (handlerInterface == Heuristic.class)
            return profile.heuristic;
        if (handlerInterface == GraphBuilder.class)
            return profile.graphBuilder;
        if (handlerInterface == WeightModel.class)
            return profile.weightModel;
        if (handlerInterface == ProfileFilter.class)
            return profile.filter;
        if (handlerInterface == BendHandler.class)
            return profile.bendHandler;
        if (handlerInterface == Mapper.class)
            return profile.mapper;
        if (handlerInterface == Restrictions.class)
            return profile.restrictions;
        if (handlerInterface == Finder.class)
            return profile.finder;
        if (handlerInterface == Resolver.class)
            return profile.resolver;
        if (handlerInterface == Snapper.class)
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
    public void applyProfile(EdgeDrawing graph, String name) {
        RouteProfile profile = (RouteProfile) profiles.get(name);
        // An unknown name fails before the graph is touched.
        if (profile == null) 
            throw new IllegalArgumentException();
		// Compared by identity. Registering a name again creates a new RouteProfile, so applying
		// that name again does take effect.
		if (EdgeDrawing.getProfile(graph) != profile) {
			EdgeDrawing.setProfile(graph, profile);
		} else return; 
        // This runs only when the profile changed. The profile is set on the graph first, the
        // finder is initialized next, and the refresh comes last.
        if (EdgeDrawing.getProfile(graph).finder != null) {
            EdgeDrawing.getProfile(graph).finder.initialize(graph);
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
