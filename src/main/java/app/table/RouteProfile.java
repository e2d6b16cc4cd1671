package app.table;

/**
 * A named routing profile: one handler per handler slot, null where the profile has none.
 */
class RouteProfile {
    final String name;
    bg settings;
    fc costModel;
    j5 turnRule;
    gQ penaltyModel;
    cH limitRule;
    j1 pathCalculator;
    bw heuristic;
    ix graphBuilder;
    gk weightModel;
    gK filter;
    iy bendHandler;
    aU mapper;
    Y restrictions;
    de finder;
    jY resolver;
    gg snapper;

    RouteProfile(String name) {
        this.name = name;
    }
}
