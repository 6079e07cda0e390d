/*
 * Adds a SizeConstraint; minQuality is not exposed here, so it keeps its default of 10.
 */
package app.imaging

fun ConstraintList.addMaxSize(maxBytes: Long, step: Int = 10, maxAttempts: Int = 10) = addConstraint(SizeConstraint(maxBytes, step, maxAttempts))
