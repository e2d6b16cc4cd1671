package app.layout;

/**
 * The owner of EdgeStyleCriterion, a feature this program does not have; a type only.
 */
class StyleOwner {
}
