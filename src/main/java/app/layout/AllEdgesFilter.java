package app.layout;

import app.util.DataProviderAdapter;

/**
 * Scope data of the channel edge router that takes in every edge.
 */
class AllEdgesFilter extends DataProviderAdapter {
    private final ChannelEdgeRouter owner;

    AllEdgesFilter(ChannelEdgeRouter owner) {
        this.owner = owner;
    }

    public boolean getBool(Object edge) {
        return true;
    }
}
