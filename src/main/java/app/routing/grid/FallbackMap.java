package app.routing.grid;

import app.data.ValueProviderAdapter;

class FallbackMap extends ValueProviderAdapter {
    private final DataSelector owner;

    FallbackMap(DataSelector owner) {
        this.owner = owner;
    }

    /**
     * Selected objects read from the selected data, others from the default; an absent source
     * yields null.
     */
    public Object get(Object object) {
        if (DataSelector.getSelection(this.owner).getBool(object)) {
            return DataSelector.getSelectedData(this.owner) != null ? DataSelector.getSelectedData(this.owner).get(object) : null;
        }
        return DataSelector.getDefaultData(this.owner) != null ? DataSelector.getDefaultData(this.owner).get(object) : null;
    }
}
