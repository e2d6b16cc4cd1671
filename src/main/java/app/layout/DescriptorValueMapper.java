/*
 * Turns a key into the payload of the attribute stored under it in the owner's attributes: the
 * value of a ValueAttribute, or the content of a CompositeAttribute.
 */
package app.layout;

import app.util.DataProviderAdapter;
import app.view.style.Attribute;
import app.view.style.CompositeAttribute;
import app.view.style.ValueAttribute;

class DescriptorValueMapper extends DataProviderAdapter {
   private final TableSource owner;

   DescriptorValueMapper(TableSource owner) {
      this.owner = owner;
   }

   @Override
   public Object get(Object key) {
      // A stored object that is not an Attribute fails this cast. A missing key gives null, and
      // null matches neither instanceof test.
      Attribute value = (Attribute)this.owner.attributes.get(key);
      if (value instanceof ValueAttribute) {
         return ((ValueAttribute)value).getValue();
      } else if (value instanceof CompositeAttribute) {
         return ((CompositeAttribute)value).getContent();
      } else {
         return null;
      }
   }
}
