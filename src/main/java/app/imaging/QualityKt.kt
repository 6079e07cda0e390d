/*
 * Shorthand that appends a QualityConstraint with the given quality to the list.
 */
package app.imaging

fun ConstraintList.addQuality(quality: Int) = addConstraint(QualityConstraint(quality))
