/*
 * Opens the image at a content URI, decodes it into a bitmap and returns it Base64-encoded, or
 * returns null if an IOException occurs.
 */
package app.form

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import app.image.encodeToBase64
import java.io.IOException

fun Context.encodeImageUri(uri: Uri): String? {
    return try {
        val imageStream = contentResolver.openInputStream(uri)
        val bitmap = imageStream.use { BitmapFactory.decodeStream(it) }
        bitmap.encodeToBase64()
    } catch (e: IOException) {
        e.printStackTrace()
        null
    }
}
