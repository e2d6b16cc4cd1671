/*
 * Passes a key-value write on to the wrapped map only when the filter's boolean for that key is
 * true. Writes for any other key are dropped.
 */
package app.layout;

import app.graph.DataMap;
import app.graph.DataProvider;
import app.util.DataAcceptorAdapter;

class ConditionalApplier extends DataAcceptorAdapter {
    DataMap consumer;
    DataProvider filter;

    ConditionalApplier(DataMap consumer, DataProvider filter) {
        this.consumer = consumer;
        this.filter = filter;
    }

    public void set(Object object, Object object2) {
        // When the filter is false the consumer is never touched, so any value it already holds
        // for that key stays as it was.
        if (this.filter.getBool(object)) {
            this.consumer.set(object, object2);
        }
    }
}
