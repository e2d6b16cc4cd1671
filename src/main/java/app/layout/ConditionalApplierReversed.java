/*
 * Forwards a key-value write to the consumer map only if the filter returns true for the key.
 * Otherwise the write is discarded.
 */
package app.layout;

import app.graph.DataMap;
import app.graph.DataProvider;
import app.util.DataAcceptorAdapter;

class ConditionalApplierReversed extends DataAcceptorAdapter {
    DataMap consumer;
    DataProvider filter;

    ConditionalApplierReversed(DataMap consumer, DataProvider filter) {
        this.consumer = consumer;
        this.filter = filter;
    }

    public void set(Object object, Object object2) {
        // The key alone decides the outcome: the written value is never inspected before it is
        // forwarded.
        if (this.filter.getBool(object)) {
            this.consumer.set(object, object2);
        }
    }
}
