/*
 * Adds a ResizeCompressConstraint; by default it bounds images to 612 by 816 and writes JPEG at
 * quality 80.
 */
package app.imaging

import android.graphics.Bitmap

fun ConstraintList.addResizeCompress(
    width: Int = 612,
    height: Int = 816,
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    quality: Int = 80
) = addConstraint(ResizeCompressConstraint(width, height, format, quality))
