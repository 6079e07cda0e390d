/*
 * Copies the Uri's content into a named temp file through FileUtil.
 */
package app.form

import android.content.Context
import android.net.Uri

fun Uri.toFile(context: Context) = FileUtil.copyUriToTempFile(context, this)
