package app.routing;

import app.layout.Layouter;

/**
 * A router stage that gives each edge in its scope a path of bends.
 */
public interface PathFinder extends Layouter {
}
