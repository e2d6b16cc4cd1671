/*
 * Sends each lookup to one of two providers held by a DualLookupSource. The selector's boolean for
 * the key picks the primary provider or the secondary one, and an absent provider yields null.
 */
package app.routing.grid;

import app.util.DataProviderAdapter;

class FallbackMap extends DataProviderAdapter {
    private final DualLookupSource owner;

    FallbackMap(DualLookupSource owner) {
        this.owner = owner;
    }

    public Object get(Object object) {
        if (DualLookupSource.selectorOf(this.owner).getBool(object)) {
            return DualLookupSource.primaryOf(this.owner) != null ? DualLookupSource.primaryOf(this.owner).get(object) : null;
        }
        return DualLookupSource.secondaryOf(this.owner) != null ? DualLookupSource.secondaryOf(this.owner).get(object) : null;
    }
}
