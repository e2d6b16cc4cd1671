/*
 * Holds the interval of a node port or border interval, clamped when a clamper is given and
 * accepts it, plus offsets and a weight that starts at 1.
 */
package app.routing.grid;

class SegmentState {
	final Interval anchor;
	double offsetX;
	double offsetY;
	int weight;
	EdgeGroup pathRef;

	SegmentState( NodePort np, Clamper clamper ) {
		this.anchor = ( clamper != null && clamper.canClamp( np.getInterval(), np.isHorizontal() ) ) ? clamper.clamp( np.getInterval(), np.isHorizontal() ) : np.getInterval();
		weight = 1;
	}

	SegmentState( BorderInterval ep, Clamper clamper ) {
		Interval interval = ep.getInterval();
		this.anchor = ( clamper != null && clamper.canClamp( interval, !ep.isVertical() ) ) ? clamper.clamp( interval, !ep.isVertical() ) : interval;
		weight = 1;
	}

}
