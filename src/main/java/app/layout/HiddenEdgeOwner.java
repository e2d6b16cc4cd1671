package app.layout;

/**
 * The owner of HiddenEdgePredicate, a feature this program does not have; a type only.
 */
class HiddenEdgeOwner {
}
