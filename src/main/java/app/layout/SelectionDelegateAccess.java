package app.layout;

/**
 * The tag of SelectionDelegate's access constructor; a type only.
 */
class SelectionDelegateAccess {
}
