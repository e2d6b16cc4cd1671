package app.routing.grid;

import app.layout.PortSide;

/**
 * Where a section meets its cell's border: the side and the point as an interval; both null
 * inside the cell.
 */
class EndpointSpec {
    final PortSide side;
    final BorderInterval offset;

    EndpointSpec(PortSide side, BorderInterval offset) {
        this.side = side;
        this.offset = offset;
    }
}
