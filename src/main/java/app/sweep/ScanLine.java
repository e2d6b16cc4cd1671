package app.sweep;

import app.geom.Point;
import app.graph.ItemList.Cursor;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.ItemList;
import app.graph.ListCell;
import app.table.HashNode;

/**
 * Ordered container of spans along one scanline.
 * <p>
 * Spans are kept sorted by their coordinate. The scanline also keeps
 * estimate and merged-span data.
 * </p>
 *
 * @see Segment
 */
class ScanLine extends Region {
	/**
	 * Sorted ascending by coordinate; spans at equal coordinates keep insertion order. Null until
	 * the first span is added, so every reader must handle null.
	 */
	private ItemList spans;
	/**
	 * Index 0 holds the lower-side estimates and index 1 the upper side; each list is created on
	 * its first add.
	 */
	private ItemList[] estimates = new ItemList[2];
	private boolean flagged;
	/**
	 * Spans clipped by addMerged, also sorted by coordinate; hasOverlap relies on that order to
	 * stop early.
	 */
	private ItemList mergedSpans;
	private boolean mergedBuilt = false;
	/**
	 * -1 means no cached count; any other value is returned by countSpans without recounting.
	 */
	private int cachedCount = -1;
	private static final long KEY_SEED = HashNode.createNode(-8554452430285986641L, -315774047519082180L, null).mix(69201171110517L);
  /**
   * Creates a scanline over a corridor.
   *
   * @param xmin the left bound in layout coordinates
   * @param xmax the right bound in layout coordinates
   * @param ymin the bottom bound in layout coordinates
   * @param ymax the top bound in layout coordinates
   * @param vertical {@code true} when the corridor should be treated as vertical
   */
  public ScanLine(double xmin, double xmax, double ymin, double ymax, boolean vertical) {
    super(xmin, xmax, ymin, ymax, vertical);
  }

  /**
   * Inserts a crossing span at this scanline.
   *
   * @param edge the edge that owns the span
   * @param coord the span coordinate inside the scanline corridor
   * @param x0 one end of the span
   * @param x1 the other end of the span
   */
  public void addSegment(Edge edge, double coord, double x0, double x1) {
    // Spans whose coordinate lies outside the corridor are dropped silently; the bounds themselves
    // are accepted.
    if (coord < getMinCoord() || coord > getMaxCoord())
      return; // outside this scanline

    // Ends may come in either order and are clamped to the extent, e.g. extent 0..10 with x0=12
    // and x1=-3 gives 0..10. The side tests in the removal and lookup methods match these exact
    // clamped bounds.
    double segStart = Math.min(x0, x1);
    double segEnd = Math.max(x0, x1);
    if (segStart < getMinExtent())
      segStart = getMinExtent();
    if (segEnd > getMaxExtent())
      segEnd = getMaxExtent();

    Segment newSeg = null;
    if (spans == null) {
      spans = new ItemList();
      newSeg = new Segment(edge, coord, segStart, segEnd);
      spans.add(newSeg);
      return;
    }

    boolean inserted = false;
    for (ListCell node = spans.firstCell(); node != null && !inserted; ) {
      Segment seg2 = (Segment) node.getItem();
      double d2 = seg2.coord;
      if (d2 < coord) {
        node = spans.nextCell(node);
        continue;
      }
      // Among equal coordinates the new span goes after the spans of other edges. If this edge
      // already has one here, nothing is added and the old extent is kept.
      if (d2 == coord) {
        if (seg2.edge != edge) {
          node = spans.nextCell(node);
          continue;
        }
        // the edge already has a span at this coordinate
        inserted = true;
        continue;
      }
      // insert before node
      double nSegEnd = segEnd;
      double nSegStart = segStart;
      newSeg = new Segment(edge, coord, nSegStart, nSegEnd);
      spans.insertBefore(newSeg, node);
      inserted = true;
    }

    // No larger coordinate exists, so the span belongs at the end.
    if (!inserted) {
      newSeg = new Segment(edge, coord, segStart, segEnd);
      spans.add(newSeg);
    }
  }

  /**
   * Prints the currently stored spans to standard output for debugging.
   */
  public void printSegments() {
    long l = KEY_SEED ^ 0x528392c10f44L;
    if (spans == null)
      return;
    System.out.println("rp = " + this);
    Cursor spanIt = spans.cursor();
    while (spanIt.ok()) {
      System.out.println("  reg seg = " + spanIt.current());
      spanIt.next();
    }
  }

  /**
   * Returns a forward iterator over the stored spans.
   *
   * @return a span iterator, or {@code null} when no scanline data exists
   */
  public Cursor spanIterator() {
    return spans != null ? spans.cursor() : null;
  }

  /**
   * Removes one boundary span at the given coordinate.
   *
   * @param coord the coordinate of the span to remove
   * @param lower {@code true} to inspect the lower side, otherwise the upper side
   */
  public void removeSegmentAt(double coord, boolean lower) {
    if (spans == null)
      return;

    double low = getMinExtent();
    double high = getMaxExtent();
    boolean removed = false;

    Cursor spanIt = spans.cursor();
    while (spanIt.ok() && !removed) {
      Segment seg = (Segment) spanIt.current();

      // Only spans touching the chosen end of the extent qualify. Exact equality works because
      // stored spans are clamped to these bounds. At most one span is removed.
      boolean matches = (lower ? seg.start == low : seg.end == high) && coord == seg.coord;
      if (matches) {
        spans.removeAt(spanIt);
        removed = true;
      }
      spanIt.next();
    }
  }

  /**
   * Removes the span of a specific edge at a coordinate.
   *
   * @param edge the edge used to identify the span
   * @param coord the expected span coordinate
   * @param lower {@code true} to inspect the lower side, otherwise the upper side
   */
  public void removeSegment(Edge edge, double coord, boolean lower) {
    if (spans == null)
      return;

    double low = getMinExtent();
    double high = getMaxExtent();
    boolean removed = false;

    Cursor spanIt = spans.cursor();
    while (spanIt.ok() && !removed) {
      Segment seg = (Segment) spanIt.current();

      // Same side test as removeSegmentAt, but the owning edge must also match.
      boolean matchesSide = (lower ? seg.start == low : seg.end == high);
      if (matchesSide && edge == seg.edge && coord == seg.coord) {
        spans.removeAt(spanIt);
        removed = true;
      }
      spanIt.next();
    }
  }

  /**
   * Removes an exact stored span instance.
   *
   * @param target the span instance to remove
   */
  public void removeExact(Segment target) {
    if (spans == null)
      return;

    boolean removed = false;

    Cursor spanIt = spans.cursor();
    while (spanIt.ok() && !removed) {
      Segment seg = (Segment) spanIt.current();

      // Identity, not equality: an equal span held in another instance stays.
      if (seg == target) {
        spans.removeAt(spanIt);
        removed = true;
      }
      spanIt.next();
    }
  }

  /**
   * Finds the span of an edge on the requested side.
   *
   * @param edge the edge used to identify the span
   * @param lower {@code true} to inspect the lower side, otherwise the upper side
   * @return the matching span, or {@code null} when none exists
   */
  public Segment findSegment(Edge edge, boolean lower) {
    if (spans == null)
      return null;

    Segment found = null;
    double low = getMinExtent();
    double high = getMaxExtent();
    boolean done = false;

    Cursor spanIt = spans.cursor();
    while (spanIt.ok() && !done) {
      Segment seg = (Segment) spanIt.current();

      // Returns the first span of the edge that reaches the chosen end of the extent, or null.
      if ((lower ? seg.start == low : seg.end == high)) {
        if (edge == seg.edge) {
          found = seg;
          done = true;
        }
      }
      spanIt.next();
    }
    return found;
  }

  /**
   * Finds the last span that belongs to the given edge.
   *
   * @param edge the edge used to identify the span
   * @return the matching span, or {@code null} when none exists
   */
  public Segment findSegmentOf(Edge edge) {
    if (spans == null)
      return null;

    Segment found = null;
    double low = getMinExtent();
    double high = getMaxExtent();

    Cursor spanIt = spans.cursor();
    while (spanIt.ok()) {
      Segment seg = (Segment) spanIt.current();

      // Keeps overwriting, so the result is the edge's span with the largest coordinate.
      if (edge == seg.edge) {
        found = seg;
      }
      spanIt.next();
    }
    return found;
  }

  /**
   * Replaces a stored span by one spanning the two given points.
   *
   * @param seg the span to update
   * @param src the first point
   * @param trg the second point
   */
  public void updateSegment(Segment seg, Point src, Point trg) {
    if (spans == null)
      return;

    double x1;
    double x2;

    // A vertical scanline takes the x values of the points, otherwise the y values; the result is
    // clamped as in addSegment.
    if (vertical) {
      x1 = Math.min(src.x, trg.x);
      x2 = Math.max(src.x, trg.x);
    }
    else {
      x1 = Math.min(src.y, trg.y);
      x2 = Math.max(src.y, trg.y);
    }

    double segStart = x1;
    double segEnd = x2;
    if (segStart < getMinExtent())
      segStart = getMinExtent();
    if (segEnd > getMaxExtent())
      segEnd = getMaxExtent();

    // A new instance replaces the old one in its cell. The coordinate is unchanged, so the order
    // holds, but callers still holding the old instance see its old bounds.
    Segment newSeg = new Segment(seg.edge, seg.coord, segStart, segEnd);

    boolean replaced = false;
    ListCell node = spans.firstCell();
    while (node != null && !replaced) {
      Segment current = (Segment) node.getItem();
      if (current == seg) {
        node.setItem(newSeg);
        replaced = true;
      }
      node = spans.nextCell(node);
    }
  }

  /**
   * Moves a span from its old coordinate to a new one.
   *
   * @param seg the span to move
   * @param coord the new span coordinate
   */
  public void moveSegment(Segment seg, double coord) {
    if (spans == null)
      return;
    // Targets outside the corridor and unchanged coordinates leave the list untouched.
    if (coord < getMinCoord() || coord > getMaxCoord())
      return;
    if (coord == seg.coord)
      return;

    boolean inserted = false;

    if (coord < seg.coord) {
      // move left: insert at the new place, then drop the old entry after it
      ListCell node = spans.firstCell();
      while (node != null && !inserted) {
        double d2 = ((Segment) node.getItem()).coord;
        if (d2 < coord) {
          node = spans.nextCell(node);
          continue;
        }
        if (d2 == coord) {
          if (((Segment) node.getItem()).edge != seg.edge) {
            node = spans.nextCell(node);
            continue;
          }
          inserted = true;
          continue;
        }
        // Mutates the span itself; the same instance is briefly in the list twice.
        Segment.setCoord(seg, coord);
        spans.insertBefore(seg, node);
        inserted = true;
      }

      inserted = false;
      // Scanning on from the insertion point finds the old entry, which lies at a larger
      // coordinate.
      while (node != null && !inserted) {
        if (node.getItem() == seg) {
          spans.removeCell(node);
          inserted = true;
          continue;
        }
        node = spans.nextCell(node);
      }
    }
    else {
      // move right: drop the entry, then insert it further on
      ListCell node = spans.firstCell();
      while (node != null && !inserted) {
        if (node.getItem() == seg) {
          spans.removeCell(node);
          inserted = true;
          continue;
        }
        node = spans.nextCell(node);
      }

      // The new coordinate is larger, so the scan resumes where the old entry was instead of at
      // the head.
      inserted = false;
      while (node != null && !inserted) {
        double d2 = ((Segment) node.getItem()).coord;
        if (d2 < coord) {
          node = spans.nextCell(node);
          continue;
        }
        if (d2 == coord) {
          if (((Segment) node.getItem()).edge != seg.edge) {
            node = spans.nextCell(node);
            continue;
          }
          inserted = true;
          continue;
        }
        Segment.setCoord(seg, coord);
        spans.insertBefore(seg, node);
        inserted = true;
      }

      // No larger coordinate follows, so the span is appended.
      if (!inserted) {
        Segment.setCoord(seg, coord);
        spans.add(seg);
      }
    }
  }

  /**
   * Returns the coordinate of the first stored span.
   *
   * @return the first span coordinate, or {@code NaN} when no data exists
   */
  public double firstCoord() {
    // The list is sorted, so this is the smallest coordinate.
    if (spans == null || spans.isEmpty())
      return Double.NaN;
    Segment seg = (Segment) spans.first();
    return seg.coord;
  }

  /**
   * Returns the coordinate of the last stored span.
   *
   * @return the last span coordinate, or {@code NaN} when no data exists
   */
  public double lastCoord() {
    // The list is sorted, so this is the largest coordinate.
    if (spans == null || spans.isEmpty())
      return Double.NaN;
    Segment seg = (Segment) spans.last();
    return seg.coord;
  }

  /**
   * Returns the number of stored estimates for one side.
   *
   * @param lower {@code true} for the lower side estimates
   * @return the estimate count
   */
  public int estimateCount(boolean lower) {
    int idx = lower ? 0 : 1;
    return estimates[idx] == null ? 0 : estimates[idx].size();
  }

  /**
   * Appends without sorting or checking for duplicates; the new estimate is returned so the caller
   * can keep it.
   */
  public Estimate addEstimate(double estY, double ratio, boolean lower) {
    int idx = lower ? 0 : 1;
    if (estimates[idx] == null) {
      estimates[idx] = new ItemList();
    }

    Estimate est = new Estimate(estY, ratio);
    estimates[idx].add(est);
    return est;
  }

  /**
   * Removes, on each side, the first estimate at the given coordinate.
   *
   * @param yMin the coordinate of the estimates to remove
   */
  public void trimEstimates(double yMin) {
    for (int side = 0; side < 2; side++) {
      if (estimates[side] == null)
        continue;
      for (Cursor it = estimates[side].cursor(); it.ok(); it.next()) {
        Estimate est = (Estimate) it.current();
        // Smaller values are skipped and larger ones do not stop the scan, so the first exact
        // match anywhere on the side is removed.
        if (yMin > est.value)
          continue;
        if (yMin == est.value) {
          estimates[side].removeAt(it);
          break;
        }
      }
    }
  }

  /**
   * Returns the estimate list for one side.
   *
   * @param lower {@code true} for the lower side estimates
   * @return the estimate list
   */
  public ItemList getEstimates(boolean lower) {
    // Null when no estimate was ever added on that side.
    int idx = lower ? 0 : 1;
    return estimates[idx];
  }

  /**
   * Prints the stored estimates for one side for debugging.
   *
   * @param lower {@code true} for the lower side estimates
   */
  public void printEstimates(boolean lower) {
    long l = KEY_SEED ^ 0x3717d14569d6L;
    System.out.println("____DEBUG_printEstCoordsSpaceInfos()");
    int idx = lower ? 0 : 1;
    if (estimates[idx] == null) {
      System.out.println("  no estimated coords[" + idx + "] available");
      return;
    }
    System.out.println("  estimated coords[" + idx + "] = " + estimates[idx]);
  }

  public void setFlagged(boolean flag) {
    this.flagged = flag;
  }

  public boolean isFlagged() {
    return flagged;
  }

  /**
   * Empties the list but keeps it, so estimateCount then reports 0.
   */
  public void clearEstimates(boolean lower) {
    int idx = lower ? 0 : 1;
    if (estimates[idx] != null)
      estimates[idx].clear();
  }

  /**
   * Stores a clipped copy of a span in the merged spans.
   *
   * @param seg the source span
   */
  public void addMerged(Segment seg) {
    // Axes are crossed compared with addSegment: the span's coordinate must lie in the extent, and
    // its ends are clipped to the coordinate range.
    if (seg.coord < getMinExtent() || seg.coord > getMaxExtent())
      return;
    // Spans that only touch the range, such as end == minCoord, are dropped.
    if (seg.end <= getMinCoord() || seg.start >= getMaxCoord())
      return;

    // E.g. a coordinate range of 5..15 and a span of 0..8 give 5..8.
    double clampedMin = Math.max(getMinCoord(), seg.start);
    double clampedMax = Math.min(getMaxCoord(), seg.end);

    Segment clipped = null;
    if (mergedSpans == null) {
      mergedSpans = new ItemList();
      clipped = new Segment(seg.edge, seg.coord, clampedMin, clampedMax);
      mergedSpans.add(clipped);
      mergedBuilt = true;
      return;
    }

    boolean inserted = false;
    for (ListCell node = mergedSpans.firstCell(); node != null && !inserted; ) {
      double d2 = ((Segment) node.getItem()).coord;
      if (d2 < seg.coord) {
        node = mergedSpans.nextCell(node);
        continue;
      }
      // Same edge at the same coordinate: the existing merged span is kept.
      if (d2 == seg.coord) {
        if (((Segment) node.getItem()).edge != seg.edge) {
          node = mergedSpans.nextCell(node);
          continue;
        }
        // the edge already has a merged span at this coordinate
        inserted = true;
        continue;
      }
      clipped = new Segment(seg.edge, seg.coord, clampedMin, clampedMax);
      mergedSpans.insertBefore(clipped, node);
      inserted = true;
    }
    if (!inserted) {
      clipped = new Segment(seg.edge, seg.coord, clampedMin, clampedMax);
      mergedSpans.add(clipped);
    }
  }

  /**
   * Checks whether a merged span of another edge at a coordinate covers a position.
   *
   * @param x0 the position tested along the span
   * @param x1 the coordinate of the span
   * @param edge the edge that owns the tested span
   * @return {@code true} when a merged span of another edge covers the position
   */
  public boolean hasOverlap(double x0, double x1, Edge edge) {
    if (mergedSpans == null)
      return false;

    double segStart = x0;
    double segEnd = x1;

    boolean done = false;
    boolean overlaps = false;

    Cursor spanIt = mergedSpans.cursor();
    while (spanIt.ok() && !done) {
      Segment merged = (Segment) spanIt.current();

      // x1 is matched against the span coordinate and x0 against its extent, ends inclusive; spans
      // of the edge itself are ignored.
      if (merged.coord == segEnd && merged.edge != edge) {
        if (segStart >= merged.start && segStart <= merged.end) {
          overlaps = true;
          done = true;
        }
      }
      else if (merged.coord > segEnd) {
        done = true;
      }
      spanIt.next();
    }
    return overlaps;
  }

  /**
   * Clears the merged spans.
   */
  public void clearMerged() {
    // The list is emptied, not discarded, so later addMerged calls insert into it.
    if (mergedSpans != null && mergedBuilt)
      mergedSpans.clear();
  }

  /**
   * Counts the stored spans whose coordinate exceeds that of the last counted one.
   *
   * @param lookFirst not used
   * @param lookSecond not used
   * @return the span count
   */
  public int countSpans(DataProvider lookFirst, DataProvider lookSecond) {
    // Requires spans to be non-null.
    if (cachedCount != -1)
      return cachedCount;
    int count = 0;

    // Starts below the range so the first span always counts. Because spans are sorted, this
    // counts distinct coordinates, e.g. 2, 2, 5 gives 2.
    double y = getMinCoord() - 1.0;

    Cursor it = spans.cursor();
    while (it.ok()) {
      Segment seg = (Segment) it.current();
      if (!(seg.coord > y)) {
        it.next();
        continue;
      }

      count++;
      y = seg.coord;

      it.next();
    }
    return count;
  }
}
