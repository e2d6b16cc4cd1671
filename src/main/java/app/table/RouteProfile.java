package app.table;

/**
 * A named routing profile: one handler per handler slot, null where the profile has none.
 */
class RouteProfile {
    final String name;
    ProfileSettings settings;
    CostModel costModel;
    TurnRule turnRule;
    PenaltyModel penaltyModel;
    LimitRule limitRule;
    PathCalculator pathCalculator;
    Heuristic heuristic;
    GraphBuilder graphBuilder;
    WeightModel weightModel;
    ProfileFilter filter;
    BendHandler bendHandler;
    Mapper mapper;
    Restrictions restrictions;
    Finder finder;
    Resolver resolver;
    Snapper snapper;

    RouteProfile(String name) {
        this.name = name;
    }
}
