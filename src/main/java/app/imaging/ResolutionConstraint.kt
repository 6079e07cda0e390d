/*
 * Constraint that downsamples an image toward a target width and height, and is satisfied when the
 * library's sample size for the file's bounds is at most 1.
 */
package app.imaging

import android.graphics.BitmapFactory
import id.zelory.compressor.calculateInSampleSize
import id.zelory.compressor.decodeSampledBitmapFromFile
import id.zelory.compressor.overWrite
import java.io.File

class ResolutionConstraint(private val width: Int, private val height: Int) : ImageConstraint {

    override fun isSatisfied(imageFile: File): Boolean {
        // inJustDecodeBounds makes decodeFile fill only the image dimensions in option, without
        // decoding any pixels, which keeps this check cheap.
        val option = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(imageFile.absolutePath, option)
        // A sample size of 1 or less means no downsampling would be applied for this target.
        return calculateInSampleSize(option, width, height) <= 1
    }

    override fun compress(imageFile: File): File {
        val resized = decodeSampledBitmapFromFile(imageFile, width, height)
        // Format and quality are left to overWrite's defaults.
        return overWrite(imageFile, resized)
    }



}
