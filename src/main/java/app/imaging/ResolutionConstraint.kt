package app.imaging

import android.graphics.BitmapFactory
import app.imageutil.compressImage
import app.imageutil.getOutputDimensions
import app.imageutil.requiredInSampledSize
import app.imageutil.resizeImage
import java.io.File

class ResolutionConstraint(private val width: Int, private val height: Int) : ImageConstraint {

    override fun isSatisfied(imageFile: File): Boolean {
        // Reads only the header for the dimensions, without allocating pixels.
        val option = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(imageFile.absolutePath, option)
        return requiredInSampledSize(option, width, height) <= 1
    }

    override fun compress(imageFile: File): File {
        val outputDimens = getOutputDimensions(imageFile, width, height)
        val resized = resizeImage(imageFile, outputDimens)
        // Format and quality are left to compressImage's defaults.
        return compressImage(imageFile, resized)
    }



}
