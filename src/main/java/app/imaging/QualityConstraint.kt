package app.imaging

import app.imageutil.compressImage
import app.imageutil.decodeImage
import java.io.File

class QualityConstraint(private val quality: Int) : ImageConstraint {
    /**
     * After one compress it reports satisfied, whatever quality resulted.
     */
    private var applied = false

    override fun isSatisfied(imageFile: File): Boolean = applied

    override fun compress(imageFile: File): File {
        val bitmap = decodeImage(imageFile)
        val compressed = compressImage(imageFile, bitmap, quality = quality)
        applied = true
        return compressed
    }

}
