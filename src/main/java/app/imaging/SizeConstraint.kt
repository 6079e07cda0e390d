package app.imaging

import app.imageutil.compressImage
import app.imageutil.decodeImage
import java.io.File

class SizeConstraint(
    private val maxBytes: Long,
    private val step: Int = 10,
    private val maxAttempts: Int = 10,
    private val minQuality: Int = 10
) : ImageConstraint {
    private var attempts = 0

    /**
     * Also satisfied after maxAttempts compress calls, even when the file is still larger than
     * maxBytes.
     */
    override fun isSatisfied(imageFile: File): Boolean = imageFile.length() <= maxBytes || attempts >= maxAttempts

    override fun compress(imageFile: File): File {
        attempts++
        val quality = 100 - (attempts.times(step))
        val safeQuality = if (quality < minQuality) null else quality

        val bitmap = decodeImage(imageFile)
        return compressImage(imageFile, bitmap, quality = safeQuality ?: minQuality)
    }

}
