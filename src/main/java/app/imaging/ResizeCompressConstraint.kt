/*
 * Constraint that downsamples the image toward width by height and re-encodes it in one pass with
 * the given format and quality, then reports satisfied.
 */
package app.imaging

import android.graphics.Bitmap
import id.zelory.compressor.decodeSampledBitmapFromFile
import id.zelory.compressor.overWrite
import java.io.File

class ResizeCompressConstraint(
    private val width: Int,
    private val height: Int,
    private val format: Bitmap.CompressFormat,
    private val quality: Int
) : ImageConstraint {
    /**
     * Set only after overWrite returns, so a compress that throws leaves the constraint
     * unsatisfied and it can be tried again.
     */
    private var applied = false

    override fun isSatisfied(imageFile: File): Boolean = applied

    override fun compress(imageFile: File): File {
        val resized = decodeSampledBitmapFromFile(imageFile, width, height)
        val compressed = overWrite(imageFile, resized, format, quality)
        applied = true
        return compressed
    }


}
