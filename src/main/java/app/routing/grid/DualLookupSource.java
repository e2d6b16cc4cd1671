package app.routing.grid;

import app.graph.DataProvider;

/**
 * Two data providers and a selector that picks, per key, which of them answers; DualLookupMap and
 * FallbackMap read through it. No part of the router builds one yet.
 */
class DualLookupSource {
    private final DataProvider selector;
    private final DataProvider primary;
    private final DataProvider secondary;

    DualLookupSource(DataProvider selector, DataProvider primary, DataProvider secondary) {
        this.selector = selector;
        this.primary = primary;
        this.secondary = secondary;
    }

    static DataProvider selectorOf(DualLookupSource source) {
        return source.selector;
    }

    static DataProvider primaryOf(DualLookupSource source) {
        return source.primary;
    }

    static DataProvider secondaryOf(DualLookupSource source) {
        return source.secondary;
    }
}
