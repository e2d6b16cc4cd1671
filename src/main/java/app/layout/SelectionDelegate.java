package app.layout;

import app.util.DataProviderAdapter;

class SelectionDelegate extends DataProviderAdapter {
    private final SelectionOwner owner;

    /**
     * Private so that instances are built only through the tagged constructor below.
     */
    private SelectionDelegate(SelectionOwner owner) {
        this.owner = owner;
    }

    // Access constructor used by the owner to reach the private one.
    SelectionDelegate(SelectionOwner owner, SelectionDelegateAccess tag) {
        this(owner);
    }
}
