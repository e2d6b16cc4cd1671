/*
 * Declares an empty package-private class with no fields or methods, only the implicit default
 * constructor.
 */
package app.table;

class RoutingMarker {
}
