/*
 * A predicate that looks up the descriptor mapped to a location and is true when that descriptor's
 * id is in the selected-id set.
 */
package app.layout;

import app.graph.DataMap;
import app.util.DataProviderAdapter;
import app.view.model.Descriptor;

import java.util.Set;

class SelectedDescriptorFilter extends DataProviderAdapter {
   private final Set selectedIDs;
   private final DataMap descriptorMap;
   private final EdgeStyleFactory owner;

   SelectedDescriptorFilter(EdgeStyleFactory owner, Set selectedIDs, DataMap descriptorMap) {
      this.owner = owner;
      this.selectedIDs = selectedIDs;
      this.descriptorMap = descriptorMap;
   }

   @Override
   public boolean getBool(Object location) {
      Descriptor descriptor = (Descriptor)this.descriptorMap.get(location);
      // Every location passed in needs a Descriptor in the map. A null entry throws here instead
      // of returning false.
      Object descriptorId = descriptor.getId();
      // Membership follows the set's own equality rules. An empty set matches nothing.
      return this.selectedIDs.contains(descriptorId);
   }
}
