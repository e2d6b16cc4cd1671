/*
 * Exposes a set of edges as a boolean data provider, so getBool is true exactly for objects in
 * that set.
 */
package app.routing.grid;

import app.util.DataProviderAdapter;

import java.util.HashSet;

class EdgeSetFilter extends DataProviderAdapter {
    private final HashSet edgesWithoutRoute;
    private final Options options;

    EdgeSetFilter(Options options, HashSet hashSet) {
        this.options = options;
        this.edgesWithoutRoute = hashSet;
    }

    public boolean getBool(Object object) {
        return this.edgesWithoutRoute.contains(object);
    }
}
