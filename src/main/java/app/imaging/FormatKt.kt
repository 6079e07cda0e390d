/*
 * Shorthand that appends a FormatConstraint for the given format to the list.
 */
package app.imaging

import android.graphics.Bitmap

fun ConstraintList.addFormat(format: Bitmap.CompressFormat) = addConstraint(FormatConstraint(format))
