package app.layout;

/**
 * The owner of SelectionDelegate, a feature this program does not have; a type only.
 */
class SelectionOwner {
}
