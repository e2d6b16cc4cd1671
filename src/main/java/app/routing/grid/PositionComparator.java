/*
 * Orders GridDescriptor objects by ascending position. Equal positions give 0, and so does any
 * comparison involving NaN.
 */
package app.routing.grid;

import app.layout.partition.GridDescriptor;

import java.util.Comparator;

class PositionComparator implements Comparator
{
   private final SwimLaneStage stage;

   PositionComparator(SwimLaneStage stage)
   {
      this.stage = stage;
   }

   public int compare(Object first, Object second)
   {
      double firstPosition = ((GridDescriptor)first).getPosition();
      double secondPosition = ((GridDescriptor)second).getPosition();
      if(firstPosition < secondPosition)
      {
         return -1;
      }
      else
      {
         return firstPosition > secondPosition?1:0;
      }
   }
}
