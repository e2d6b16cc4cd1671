package app.sweep;

/**
 * Record of one edge's extent and current value.
 *
 * @see ScanLine
 */
class EdgeRecord {

	/** Lower x-coordinate of the edge. */
	public double startX;

	/** Upper x-coordinate of the edge. */
	public double endX;

	/** Index of the record, -1 until assigned. */
	public int index;

	/** Order of the record. */
	public int order;

	public double gain;

	public double bias;

	/** Current y-value. */
	public double valueY;

	/** Maximum y-value of edge. */
	public double maxY;

	/** Minimum y-value of edge. */
	public double minY;

	/**
	 * Default constructor.
	 * @param order order of the record
	 * @param minX minimum x-coordinate of the edge
	 * @param maxX maximum x-coordinate of the edge
	 * @param maxY initial minimum and maximum y-coordinate of the edge
	 * @param valueY current value associated with the record
	 */
	public EdgeRecord(int order, double minX, double maxX, double maxY, double valueY) {
		// The x bounds are stored as given and are not reordered.
		this.startX = minX;
		this.endX = maxX;
		this.order = order;
		// Both y bounds start at the given maxY, so the y range begins as a single value.
		this.maxY = maxY;
		this.minY = maxY;
		this.valueY = valueY;
		this.index = -1;
	}
}
