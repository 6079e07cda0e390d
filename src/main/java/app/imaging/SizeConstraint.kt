/*
 * Constraint that re-encodes the file at falling quality on each compress call, until its length
 * is at most maxBytes or maxAttempts calls have run.
 */
package app.imaging

import id.zelory.compressor.loadBitmap
import id.zelory.compressor.overWrite
import java.io.File

class SizeConstraint(
    private val maxBytes: Long,
    private val step: Int = 10,
    private val maxAttempts: Int = 10,
    private val minQuality: Int = 10
) : ImageConstraint {
    private var attempts = 0

    /**
     * The attempt cap lets this report satisfied even when the size goal is never reached.
     */
    override fun isSatisfied(imageFile: File): Boolean = imageFile.length() <= maxBytes || attempts >= maxAttempts

    override fun compress(imageFile: File): File {
        attempts++
        val quality = 100 - (attempts.times(step))
        // With step 10, attempts 1, 2 and 3 give quality 90, 80 and 70; attempt 10 gives 0, which
        // is below minQuality 10, so 10 is used.
        val safeQuality = if (quality < minQuality) null else quality

        val bitmap = loadBitmap(imageFile)
        return overWrite(imageFile, bitmap, quality = safeQuality ?: minQuality)
    }

}
