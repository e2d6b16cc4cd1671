package app.sweep;

import app.graph.DataProvider;
import app.util.Filter;

/**
 * Filter that accepts the objects whose boolean value in a data provider is
 * {@code true}.
 */
class BoolPredicateAdapter implements Filter {
	private final DataProvider lookup;

	BoolPredicateAdapter(DataProvider lookup) {
		this.lookup = lookup;
	}

	/**
	 * The provider is queried on every call; no value is cached.
	 */
	public boolean accepts(Object obj) {
		return lookup.getBool(obj);
	}
}
