/*
 * Routing cost that charges a fixed penalty for search steps moving back against the
 * source-to-target direction in the column or row indices of partition grid cells. setContext
 * loads the graph's table layout, and onStart reads the penalty from the search settings.
 * computeCosts then applies the penalty at each step. The penalty is off when there is no layout
 * or when the configured cost is not positive.
 */
package app.routing.grid;

import a.f.a.TableLayout;
import app.table.HashNode;

import java.util.Arrays;

class ReentryPenalty extends AbstractRoutingCost
{
   /**
    * The table layout of the current graph. It is null before setContext runs and after reset.
    */
   private TableLayout cellInfo;
   private double penaltyCost;
   private boolean penaltyEnabled;
   private static final long penaltyKey;

   protected void reset()
   {
      super.reset();
      this.cellInfo = null;
   }

   protected void setContext(RoutingContext context)
   {
      super.setContext(context);
      this.cellInfo = TableLayout.get(context.getGraph());
   }

   protected void onStart(SearchState request)
   {
      super.onStart(request);
      this.penaltyCost = this.getState().getSettings().getPenaltySettings().getCellReentryPenalty();
      // setContext must run before this, because cellInfo is read here.
      this.penaltyEnabled = this.cellInfo != null && this.penaltyCost > 0.0D;
   }

   /**
    * The first entry of a path has no previous entry and is never penalized. A positive penalty
    * overwrites every slot of costs with the same value. The value is passed to recordAlt even
    * when it is 0.
    */
   void computeCosts(SearchNode entry, GridCell cell, BorderInterval[] segments, RouteEntry[] infos, double[] costs, double[] extraCosts)
   {
      long storedKey = penaltyKey;
      long key = storedKey ^ 0x2ce4c33a2047L;
      double penalty = 0.0D;
      if(this.penaltyEnabled && entry.getPrevious() != null && this.reentersPartition(entry, cell))
      {
         penalty = this.penaltyCost;
      }

      this.recordAlt("punish reentering partition grid cells", penalty, false);
      if(penalty > 0.0D)
      {
         Arrays.fill(costs, penalty);
      }

   }

   // whether moving from the entry's cell into the given cell heads back against the source-to-target direction
   private boolean reentersPartition(SearchNode entry, GridCell cell)
   {
      GridCell sourceCell = this.getState().getSourceCell(0);
      int sourceColumn = this.cellColumn(sourceCell);
      int sourceRow = this.cellRow(sourceCell);
      GridCell targetCell = this.getState().getTargetCell(0);
      int targetColumn = this.cellColumn(targetCell);
      int targetRow = this.cellRow(targetCell);
      GridCell currentCell = entry.getCell();
      int nextColumn = this.cellColumn(cell);
      int currentColumn = this.cellColumn(currentCell);
      int nextRow = this.cellRow(cell);
      int currentRow = this.cellRow(currentCell);
      return sourceColumn < targetColumn && nextColumn < currentColumn?true:(sourceColumn > targetColumn && nextColumn > currentColumn?true:(sourceColumn == targetColumn && currentColumn > targetColumn && currentColumn > nextColumn?true:(sourceColumn == targetColumn && currentColumn < targetColumn && currentColumn < nextColumn?true:(sourceRow < targetRow && nextRow < currentRow?true:(sourceRow > targetRow && nextRow > currentRow?true:(sourceRow == targetRow && currentRow > targetRow && currentRow > nextRow?true:sourceRow == targetRow && currentRow < targetRow && currentRow < nextRow))))));
   }

   private int cellColumn(GridCell cell)
   {
      // A cell without a column index gives -1, and that value takes part in the comparisons like
      // any other index.
      Integer index = (Integer)cell.getProperty(LayoutKeys.COLUMN_INDEX);
      return index != null?index.intValue():-1;
   }

   private int cellRow(GridCell cell)
   {
      Integer index = (Integer)cell.getProperty(LayoutKeys.ROW_INDEX);
      return index != null?index.intValue():-1;
   }

   static
   {
      long key = HashNode.createNode(3822942251555510253L, -9087817898704366902L, (String)null).mix(257983188062339L);
      penaltyKey = key;
   }
}
