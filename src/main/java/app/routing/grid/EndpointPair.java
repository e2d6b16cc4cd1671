/*
 * Holds two edges together with a comparison key and a priority that can be changed after
 * construction.
 */
package app.routing.grid;

import app.graph.Edge;

class EndpointPair
{
   private int priority;
   private final Edge from;
   private final Edge to;
   private Object key;

   EndpointPair(Edge from, Edge to, Object key, int priority)
   {
      this.from = from;
      this.to = to;
      this.key = key;
      this.priority = priority;
   }

   public Edge getTo()
   {
      return this.to;
   }

   public Edge getFrom()
   {
      return this.from;
   }

   public int getPriority()
   {
      return this.priority;
   }

   public void setPriority(int priority)
   {
      this.priority = priority;
   }

   public boolean keyDiffers(EndpointPair other)
   {
      // Compares the keys with equals, so this pair's key must not be null.
      return !this.key.equals(other.key);
   }

   /**
    * These static accessors return the same fields as the instance getters.
    */
   static Object keyOf(EndpointPair pair)
   {
      return pair.key;
   }

   static Edge fromOf(EndpointPair pair)
   {
      return pair.from;
   }

   static Edge toOf(EndpointPair pair)
   {
      return pair.to;
   }
}
