package app.routing.grid;

import app.layout.partition.GridElement;

/**
 * Holds a grid element with a start and end index.
 */
class SpanEntry
{
   private final int end;
   private final int start;
   private final GridElement source;

   private SpanEntry(GridElement source, int start, int end)
   {
      this.source = source;
      this.start = start;
      this.end = end;
   }

   /**
    * The comparator argument only selects this constructor and is not stored.
    */
   SpanEntry(GridElement source, int start, int end, PositionComparator marker)
   {
      this(source, start, end);
   }

   static GridElement getSource(SpanEntry entry)
   {
      return entry.source;
   }

   static int getEnd(SpanEntry entry)
   {
      return entry.end;
   }

   static int getStart(SpanEntry entry)
   {
      return entry.start;
   }
}
