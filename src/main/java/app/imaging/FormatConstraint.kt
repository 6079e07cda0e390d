package app.imaging

import android.graphics.Bitmap
import app.imageutil.compressImage
import app.imageutil.decodeImage
import app.imageutil.getImageFormat
import java.io.File

class FormatConstraint(private val format: Bitmap.CompressFormat) : ImageConstraint {

    /**
     * Satisfied when the file's detected format already equals the target.
     */
    override fun isSatisfied(imageFile: File): Boolean = format == getImageFormat(imageFile)

    override fun compress(imageFile: File): File {
        val bitmap = decodeImage(imageFile)
        // Quality is left to compressImage's default.
        return compressImage(imageFile, bitmap, format = format)
    }

}
