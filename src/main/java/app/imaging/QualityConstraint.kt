/*
 * Constraint that re-encodes the image once at a fixed quality, and counts as satisfied only after
 * compress has run on this instance.
 */
package app.imaging

import id.zelory.compressor.loadBitmap
import id.zelory.compressor.overWrite
import java.io.File

class QualityConstraint(private val quality: Int) : ImageConstraint {
    /**
     * Per-instance flag, so after its first compress one instance reports satisfied for every
     * file.
     */
    private var applied = false

    override fun isSatisfied(imageFile: File): Boolean = applied

    override fun compress(imageFile: File): File {
        val bitmap = loadBitmap(imageFile)
        val compressed = overWrite(imageFile, bitmap, quality = quality)
        applied = true
        return compressed
    }

}
