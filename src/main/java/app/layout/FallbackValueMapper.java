/*
 * Supplies a port constraint for each edge. The primary provider's value wins when it is non-null.
 * Otherwise self-loops get a fixed default constraint and all other edges get the given fallback.
 */
package app.layout;

import app.graph.DataProvider;
import app.graph.Edge;
import app.util.DataProviderAdapter;
import app.engine.PortConstraint;

final class FallbackValueMapper extends DataProviderAdapter {
   private final PortConstraint fallback;
   private final DataProvider primary;
   private static final PortConstraint defaultValue = PortConstraint.create((byte)0, false);

   FallbackValueMapper(PortConstraint fallback, DataProvider primary) {
      this.fallback = fallback;
      this.primary = primary;
   }

   @Override
   public Object get(Object key) {
      // A null primary is accepted, and every key then takes the loop/fallback branch.
      if (this.primary != null) {
         Object value = this.primary.get(key);
         if (value != null) {
            return value;
         }
      }
      // The key is cast to Edge only here, so a non-Edge key works only while the primary supplies
      // a value for it.
      return ((Edge)key).isLoop() ? defaultValue : this.fallback;
   }

   /**
    * Static accessor for the wrapped provider, which may be null.
    */
   static DataProvider getPrimary(FallbackValueMapper mapper) {
      return mapper.primary;
   }
}
