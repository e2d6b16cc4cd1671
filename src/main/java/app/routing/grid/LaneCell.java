/*
 * Pairs a partition grid element with its column and row index; the three values are set once at
 * construction and read back through static getters that take the entry.
 */
package app.routing.grid;

import app.layout.partition.GridElement;

/**
 * Holds a grid element with a column and row index.
 */
class LaneCell
{
   private final int row;
   private final int column;
   private final GridElement source;

   private LaneCell(GridElement source, int column, int row)
   {
      this.source = source;
      this.column = column;
      this.row = row;
   }

   LaneCell(GridElement source, int column, int row, PositionComparator marker)
   {
      this(source, column, row);
   }

   /**
    * Each getter reads the given entry, not an instance of its own, so it is called as
    * LaneCell.getSource(entry).
    */
   static GridElement getSource(LaneCell entry)
   {
      return entry.source;
   }

   static int getRow(LaneCell entry)
   {
      return entry.row;
   }

   static int getColumn(LaneCell entry)
   {
      return entry.column;
   }
}
