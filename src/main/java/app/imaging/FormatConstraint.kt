/*
 * Constraint that rewrites an image file in a given compression format and is satisfied once the
 * file's format already matches that format.
 */
package app.imaging

import android.graphics.Bitmap
import id.zelory.compressor.compressFormat
import id.zelory.compressor.loadBitmap
import id.zelory.compressor.overWrite
import java.io.File

class FormatConstraint(private val format: Bitmap.CompressFormat) : ImageConstraint {

    /**
     * Compares against the format that the compressor library's compressFormat extension reports
     * for this file.
     */
    override fun isSatisfied(imageFile: File): Boolean = format == imageFile.compressFormat()

    override fun compress(imageFile: File): File {
        val bitmap = loadBitmap(imageFile)
        // Quality is left to overWrite's default.
        return overWrite(imageFile, bitmap, format = format)
    }

}
