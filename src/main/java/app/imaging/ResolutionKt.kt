/*
 * Shorthand that appends a ResolutionConstraint for the given width and height.
 */
package app.imaging

fun ConstraintList.addResolution(width: Int, height: Int) = addConstraint(ResolutionConstraint(width, height))
