/*
 * Turns a Bitmap into a Base64 string of its PNG-compressed bytes.
 */
package app.image

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream

fun Bitmap.encodeToBase64(): String {
    val outputStream = ByteArrayOutputStream()
    // PNG is lossless, so the quality value 70 has no effect.
    compress(Bitmap.CompressFormat.PNG, 70, outputStream)
    return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
}
