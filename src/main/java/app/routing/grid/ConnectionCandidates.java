/*
 * Gathers and filters the port candidates for the two ends of one edge, with index 0 for the
 * source and 1 for the target, and picks those that fit a routed cell path. The constructor's
 * steps must run in this order. Each end's raw list is built from the edge's data provider plus
 * one candidate made from any port constraint. prepare then drops the candidates that the end
 * node's PortOccupancy marks as taken and keeps the fixed ones as passable, and only after that
 * are the passable candidates' absolute positions cached.
 */
package app.routing.grid;

import app.geom.Point;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.PortCandidate;
import app.engine.PortConstraint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class ConnectionCandidates
{
   private static final double EPSILON = 1e-6;

   private Edge edge;
   /**
    * For each end, the raw candidates minus the occupied ones. After prepare this is never null,
    * though it may be the immutable Collections.EMPTY_LIST.
    */
   private List[] filteredLists;
   /**
    * For each end, the fixed candidates of filteredLists. Their absolute positions are cached in
    * leftPositions and rightPositions.
    */
   private List[] passableLists;
   /**
    * For each end, the candidates as collected. It is null when the end has neither configured
    * candidates nor an occupancy record.
    */
   private List[] rawLists;
   private LayoutGraph graph;
   /**
    * For each end, the end node's PortOccupancy, or null. occupy and vacate change it.
    */
   private PortOccupancy[] occupancy;
   private HashMap leftPositions;
   private HashMap rightPositions;

   ConnectionCandidates(Edge edge)
   {
      this.graph = edge.source().getGraph();
      this.edge = edge;
      this.filteredLists = new List[2];
      this.rawLists = new List[2];
      this.passableLists = new List[2];
      this.occupancy = new PortOccupancy[2];
      this.collectCandidates(true);
      this.collectCandidates(false);
      this.prepare();
      this.buildPositionMaps();
   }

   /**
    * Fills rawLists and occupancy for one end. The provider's collection is copied into a new
    * list, so removing occupied candidates below leaves the stored collection unchanged. A
    * constraint candidate is appended after the copied ones. When nothing is configured, the
    * node's full candidate set is taken from its occupancy as is, and its occupied entries are
    * removed later in prepare.
    */
   private void collectCandidates(boolean atSource)
   {
      boolean shortCircuit = Options.shortCircuit;
      List candidates = null;
      int side = atSource ? 0 : 1;
      Object key = atSource ? PortCandidate.SOURCE_KEY : PortCandidate.TARGET_KEY;
      DataProvider provider = this.graph.getDataProvider(key);
      if(provider != null)
      {
         Object stored = (Collection)provider.get(this.edge);
         if(stored != null)
         {
            candidates = new ArrayList((Collection)stored);
         }
      }

      PortConstraint constraint = atSource ? PortConstraint.forSource(this.graph, this.edge) : PortConstraint.forTarget(this.graph, this.edge);
      if(constraint != null)
      {
         PortCandidate candidate = this.createCandidate(constraint, atSource);
         if(candidates == null)
         {
            candidates = new ArrayList(1);
         }

         candidates.add(candidate);
      }

      PortOccupancy slots = PortOccupancy.forNode(atSource?this.edge.source():this.edge.target());
      this.occupancy[side] = slots;
      boolean empty = candidates == null || candidates.isEmpty();
      if(empty)
      {
         if(slots == null)
         {
            if(!shortCircuit)
            {
               this.rawLists[side] = null;
               return;
            }
         }

         // without configured candidates, fall back to those of the node itself
         if(empty)
         {
            this.rawLists[side] = slots.getAllCandidates();
            if(!shortCircuit)
            {
               return;
            }
         }
      }

      if(slots == null)
      {
         if(shortCircuit)
         {
            candidates.removeAll(slots.getOccupied());
         }
      }
      else
      {
         // Occupied candidates are dropped here, so the raw list of a configured end already
         // excludes them.
         candidates.removeAll(slots.getOccupied());
      }

      this.rawLists[side] = candidates;
   }

   /**
    * Direction 255 is used for any side. matchesDirection tests only 1, 2, 4 and 8, so 255 matches
    * every cell pair. A strong constraint gives a fixed candidate at the current end point, and a
    * weak one gives a free candidate.
    */
   private PortCandidate createCandidate(PortConstraint constraint, boolean atSource)
   {
      int direction = constraint.isAnySide()?255:(int)constraint.getSide();
      if(constraint.isStrong())
      {
         // The candidate keeps the end point as an offset from the end node's centre.
         java.awt.geom.Point2D end = atSource?this.graph.getSourcePoint(this.edge):this.graph.getTargetPoint(this.edge);
         // For example, an end point at (110, 50) on a node centred at (100, 40) gives the offset
         // (10, 10).
         Point position = new Point(end.getX() - this.graph.getCenterX(atSource?this.edge.source():this.edge.target()), end.getY() - this.graph.getCenterY(atSource?this.edge.source():this.edge.target()));
         return PortCandidate.createFixed(position.getX(), position.getY(), direction);
      }
      else
      {
         return PortCandidate.createFree(direction);
      }
   }

   /**
    * Recomputes both derived lists from rawLists and the current occupancy. A candidate occupied
    * after construction therefore drops out only when this runs again. An end whose raw list is
    * null gets immutable empty lists. With Options.shortCircuit set, both ends end up with empty
    * lists.
    */
   public void prepare()
   {
      boolean shortCircuit = Options.shortCircuit;
      if(this.rawLists[0] != null)
      {
         this.filteredLists[0] = new ArrayList(this.rawLists[0]);
         if(this.occupancy[0] != null)
         {
            this.filteredLists[0].removeAll(this.occupancy[0].getOccupied());
         }

         this.passableLists[0] = this.filterPassable(this.filteredLists[0]);
         if(shortCircuit)
         {
            this.filteredLists[0] = Collections.EMPTY_LIST;
            this.passableLists[0] = Collections.EMPTY_LIST;
         }
      }
      else
      {
         this.filteredLists[0] = Collections.EMPTY_LIST;
         this.passableLists[0] = Collections.EMPTY_LIST;
      }

      if(this.rawLists[1] != null)
      {
         this.filteredLists[1] = new ArrayList(this.rawLists[1]);
         if(this.occupancy[1] != null)
         {
            this.filteredLists[1].removeAll(this.occupancy[1].getOccupied());
         }

         this.passableLists[1] = this.filterPassable(this.filteredLists[1]);
         if(!shortCircuit)
         {
            return;
         }
      }

      this.filteredLists[1] = Collections.EMPTY_LIST;
      this.passableLists[1] = Collections.EMPTY_LIST;
   }

   /**
    * Keeps only the fixed candidates, in their original order. A null input gives an immutable
    * empty list, and with Options.shortCircuit set at most the first fixed candidate is kept.
    */
   public List filterPassable(List candidates)
   {
      boolean shortCircuit = Options.shortCircuit;
      if(candidates != null)
      {
         ArrayList result = new ArrayList(candidates.size());
         Iterator iterator = candidates.iterator();

         while(iterator.hasNext())
         {
            PortCandidate candidate = (PortCandidate)iterator.next();
            if(!candidate.isFixed())
            {
               continue;
            }

            result.add(candidate);
            if(shortCircuit)
            {
               break;
            }
         }

         return result;
      }
      else
      {
         return Collections.EMPTY_LIST;
      }
   }

   /**
    * Keeps the candidates whose direction leads from the end node's cell to its neighbour on the
    * path. For the source that is firstCell to secondCell, and for the target secondCell to
    * firstCell, because candidatesFor passes the last two cells in path order. The result is an
    * immutable empty list when nothing matches, when the input is null or empty, or when
    * Options.shortCircuit is set.
    */
   public List filterByDirection(List candidates, GridCell firstCell, GridCell secondCell, boolean atSource)
   {
      boolean shortCircuit = Options.shortCircuit;
      if(candidates != null && !candidates.isEmpty())
      {
         Object result = null;
         Iterator iterator = candidates.iterator();

         while(true)
         {
            if(iterator.hasNext())
            {
               PortCandidate candidate = (PortCandidate)iterator.next();
               if(shortCircuit)
               {
                  break;
               }

               GridCell from = atSource?firstCell:secondCell;
               GridCell to = atSource?secondCell:firstCell;
               if(!matchesDirection(from, to, candidate))
               {
                  continue;
               }

               if(result == null)
               {
                  result = new ArrayList(5);
               }

               ((List)result).add(candidate);
               if(!shortCircuit)
               {
                  continue;
               }
            }

            if(result != null)
            {
               return (List)result;
            }
            break;
         }
      }

      return Collections.EMPTY_LIST;
   }

   /**
    * Needs at least two path entries. The source end uses entries 0 and 1 and the target end uses
    * the last two. The segment is the border interval stored on the second of these entries.
    */
   public List candidatesFor(CellPath path, boolean atSource)
   {
      int size = path.size();
      SearchNode firstEntry = path.getEntry(atSource?0:size - 2);
      SearchNode secondEntry = path.getEntry(atSource?1:size - 1);
      GridCell firstCell = firstEntry.getCell();
      GridCell secondCell = secondEntry.getCell();
      BorderInterval segment = secondEntry.getDirection();
      return this.selectCandidates(firstCell, secondCell, segment, atSource);
   }

   /**
    * A free candidate that passes the direction test is kept whatever the segment. A fixed
    * candidate is kept only if the segment's interval is a single point at the candidate's cached
    * coordinate, which is y for a vertical segment and x otherwise. For example, a candidate at y
    * 30 on a vertical segment matches an interval from 30 to 30 but not one from 20 to 40.
    */
   public List selectCandidates(GridCell firstCell, GridCell secondCell, BorderInterval segment, boolean atSource)
   {
      boolean shortCircuit = Options.shortCircuit;
      int side = atSource?0:1;
      if(this.filteredLists[side] == null)
      {
         return Collections.EMPTY_LIST;
      }
      else if(this.filteredLists[side].isEmpty())
      {
         return this.filteredLists[side];
      }
      else
      {
         Object matching = this.filterByDirection(this.filteredLists[side], firstCell, secondCell, atSource);
         if(((List)matching).isEmpty())
         {
            return Collections.EMPTY_LIST;
         }
         else
         {
            ArrayList result = new ArrayList(((List)matching).size());
            Interval range = segment.getInterval();
            Iterator iterator = ((List)matching).iterator();

            while(iterator.hasNext())
            {
               PortCandidate candidate = (PortCandidate)iterator.next();
               if(!candidate.isFixed())
               {
                  result.add(candidate);
                  if(!shortCircuit)
                  {
                     continue;
                  }
               }

               // Positions come from the maps that the constructor built from passableLists.
               Point position = this.getPosition(candidate, atSource);
               double coordinate = segment.isVertical()?position.getY():position.getX();
               Node endNode = atSource?this.edge.source():this.edge.target();
               // A candidate whose offset lies outside the node's box must also lie inside the end
               // cell's bounds.
               if(this.isOutsideTile(candidate.getXOffset(), candidate.getYOffset(), endNode, this.graph))
               {
                  GridCell endCell = atSource?firstCell:secondCell;
                  if(!endCell.getBounds().contains(position)
                          || range.getLength() != 0.0D
                          || range.getLow() != coordinate)
                  {
                     continue;
                  }

                  result.add(candidate);
                  if(!shortCircuit)
                  {
                     continue;
                  }
               }

               if(range.getLength() != 0.0D || range.getLow() != coordinate)
               {
                  continue;
               }

               result.add(candidate);
               if(shortCircuit)
               {
                  break;
               }
            }

            return Collections.unmodifiableList(result);
         }
      }
   }

   // whether the offset lies beyond the bounds of the node
   private boolean isOutsideTile(double offsetX, double offsetY, Node endNode, LayoutGraph layoutGraph)
   {
      app.geom.Rect layout = layoutGraph.getBox(endNode);
      double halfWidth = layout.getWidth() * 0.5D;
      double halfHeight = layout.getHeight() * 0.5D;
      // The tolerance counts points on the border as inside. For a node 40 wide the half width is
      // 20, so an x offset of 20 is inside and 20.01 is outside.
      return Math.abs(offsetX) > halfWidth + 1.0E-6D || Math.abs(offsetY) > halfHeight + 1.0E-6D;
   }

   /**
    * These maps are built only here, so a later call to prepare leaves them unchanged.
    */
   private void buildPositionMaps()
   {
      boolean shortCircuit = Options.shortCircuit;
      List sourceList = this.passableLists[0];
      List targetList = this.passableLists[1];
      if(sourceList != null)
      {
         this.leftPositions = new HashMap(sourceList.size());
         Iterator iterator = sourceList.iterator();

         while(iterator.hasNext())
         {
            PortCandidate candidate = (PortCandidate)iterator.next();
            Point position = offsetPosition(candidate, this.edge.source());
            this.leftPositions.put(candidate, position);
            if(shortCircuit)
            {
               return;
            }

            if(shortCircuit)
            {
               break;
            }
         }
      }

      if(targetList != null)
      {
         this.rightPositions = new HashMap(targetList.size());
         Iterator iterator = targetList.iterator();

         while(iterator.hasNext())
         {
            PortCandidate candidate = (PortCandidate)iterator.next();
            Point position = offsetPosition(candidate, this.edge.target());
            this.rightPositions.put(candidate, position);
            if(shortCircuit)
            {
               break;
            }
         }
      }

   }

   /**
    * Returns the internal list itself, which may be the immutable Collections.EMPTY_LIST.
    */
   public List getCandidates(boolean atSource)
   {
      return this.filteredLists[atSource?0:1];
   }

   public List getPassable(boolean atSource)
   {
      return this.passableLists[atSource?0:1];
   }

   /**
    * Returns null when the candidate is not a cached passable candidate of that end, or when that
    * end's map was never built.
    */
   public Point getPosition(PortCandidate candidate, boolean atSource)
   {
      return atSource && this.leftPositions != null?(Point)this.leftPositions.get(candidate):(!atSource && this.rightPositions != null?(Point)this.rightPositions.get(candidate):null);
   }

   /**
    * Marks the candidates that selectCandidates picks for this path end as taken in the shared
    * PortOccupancy, and does nothing when the end has no occupancy. This object's filteredLists
    * stay unchanged until prepare runs again.
    */
   public void occupy(CellPath path, boolean atSource)
   {
      boolean shortCircuit = Options.shortCircuit;
      int side = atSource?0:1;
      PortOccupancy slots = this.occupancy[side];
      if(slots != null)
      {
         Iterator iterator = this.candidatesFor(path, atSource).iterator();

         while(iterator.hasNext())
         {
            PortCandidate candidate = (PortCandidate)iterator.next();
            slots.occupy(candidate);
            if(shortCircuit)
            {
               break;
            }
         }
      }

   }

   /**
    * Releases the same selection that occupy marks, so the release matches only if the path and
    * candidate lists are unchanged.
    */
   public void vacate(CellPath path, boolean atSource)
   {
      boolean shortCircuit = Options.shortCircuit;
      int side = atSource?0:1;
      PortOccupancy slots = this.occupancy[side];
      if(slots != null)
      {
         Iterator iterator = this.candidatesFor(path, atSource).iterator();

         while(iterator.hasNext())
         {
            PortCandidate candidate = (PortCandidate)iterator.next();
            slots.release(candidate);
            if(shortCircuit)
            {
               break;
            }
         }
      }

   }

   // whether the candidate's direction leads from the first cell into the adjacent second one
   private static boolean matchesDirection(GridCell from, GridCell to, PortCandidate candidate)
   {
      // Each direction compares the facing borders of the two cells. Direction 1 needs the second
      // cell to end in y where the first starts, and 2 needs it to start where the first ends.
      // Directions 4 and 8 do the same along x.
      if(candidate.getDirection() == 1)
      {
         return from.getMinY() == to.getMaxY();
      }
      else if(candidate.getDirection() == 2)
      {
         return from.getMaxY() == to.getMinY();
      }
      else if(candidate.getDirection() == 4)
      {
         return from.getMaxX() == to.getMinX();
      }
      else
      {
         return candidate.getDirection() == 8?from.getMinX() == to.getMaxX():true;
      }
   }

   private static Point offsetPosition(PortCandidate candidate, Node endNode)
   {
      // Takes the centre from the node's own graph, cast to LayoutGraph, and adds the candidate's
      // offsets to it.
      Point center = ((LayoutGraph)endNode.getGraph()).getCenter(endNode);
      double x = center.getX() + candidate.getXOffset();
      double y = center.getY() + candidate.getYOffset();
      return new Point(x, y);
   }
}
