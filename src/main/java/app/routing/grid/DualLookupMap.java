/*
 * Answers each lookup with a boolean from the owner's selector. It forwards to the primary
 * provider when the boolean is true and to the secondary provider otherwise, and gives null when
 * that provider is absent.
 */
package app.routing.grid;

import app.util.DataProviderAdapter;

class DualLookupMap extends DataProviderAdapter
{
   private final DualLookupSource owner;

   DualLookupMap(DualLookupSource owner)
   {
      this.owner = owner;
   }

   public Object get(Object key)
   {
      return DualLookupSource.selectorOf(this.owner).getBool(key)?(DualLookupSource.primaryOf(this.owner) != null?DualLookupSource.primaryOf(this.owner).get(key):null):(DualLookupSource.secondaryOf(this.owner) != null?DualLookupSource.secondaryOf(this.owner).get(key):null);
   }
}
