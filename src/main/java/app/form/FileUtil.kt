/*
 * Copies a Uri's content into a temp file that carries the source's own name. copyUriToTempFile
 * resolves that name, using the resolver's display name for content Uris and the last path segment
 * otherwise. It splits the name into a prefix and an extension, creates a temp file, renames it to
 * the original name in the same directory, then streams the bytes in. The file is marked for
 * deletion at exit, and both streams are closed in a finally block.
 */
package app.form

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import logging.Logger
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object FileUtil {

    @Throws(IOException::class)
    private fun copyStream(input: InputStream, output: OutputStream?): Long {
        // Bytes are copied in 4 KB chunks, and the return value is the total number copied.
        val buffer = ByteArray(4 * 1024 // or other buffer size
        )
        var read: Int
        var progress: Long = 0
        while (-1 != input.read(buffer).also { read = it }) {
            // If the output stream could not be opened, out is null here and the !! throws.
            output!!.write(buffer, 0, read)
            progress += read.toLong()
        }
        return progress
    }

    // obtain original file name
    private fun resolveFileName(context: Context, uri: Uri): String {
        var fileName: String? = null

        if (uri.scheme == "content") {
            val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
            try {
                if (cursor?.moveToFirst() == true) {
                    // Only the part after the last separator is kept, and an empty name counts as
                    // missing so the path fallback runs. Query exceptions are printed and leave
                    // fileName null.
                    fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                        ?.substringAfterLast(File.separator)
                        ?.takeIf { it.isNotEmpty() }
                }
            } catch (e: Exception) {
                print("Select image crash here")
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
        }
        if (fileName == null) {
            // For example, "/storage/x/photo.jpg" gives "photo.jpg", and a path without a
            // separator is used whole.
            fileName = uri.path
            fileName?.let {
                val cut = it.lastIndexOf(File.separator)
                if (cut != -1) {
                    fileName = it.substring(cut + 1)
                }
            }
        }
        // This throws when both the display name and uri.path are missing.
        return fileName!!
    }

    private fun isDirectChild(child: File, dir: File?): Boolean {
        if (dir == null) return false
        // Canonical paths catch names that resolve elsewhere, e.g. "../a.txt", so renameFile keeps
        // the temp file.
        return child.canonicalFile.parentFile == dir.canonicalFile
    }

    private fun renameFile(file: File, newName: String): File {
        val newFile = File(file.parent, newName)
        if (!isDirectChild(newFile, file.parentFile)) return file
        if (newFile != file) {
            // Any existing file with the target name is deleted first so that renameTo can take
            // its place.
            if (newFile.exists() && newFile.delete()) {
                Logger.log("FileUtil Delete old $newName file")
            }
            if (file.renameTo(newFile)) {
                Logger.log("FileUtil Rename file to $newName")
            }
        }
        // newFile is returned whether or not renameTo succeeded, and opening it for writing
        // creates it if it is absent.
        return newFile
    }

    private fun splitFileName(fileName: String): Array<String> {
        // "archive.tar.gz" splits into "archive.tar" and ".gz", while a name without a dot keeps
        // an empty extension.
        val point = fileName.lastIndexOf(".")
        var name = fileName
        var extension = ""
        if (point != -1) {
            name = fileName.substring(0, point)
            extension = fileName.substring(point)
        }
        // File.createTempFile rejects prefixes shorter than three characters, so a short name like
        // "ab" gets a fixed suffix appended.
        if (name.length < 3) {
            name += "_*#&£"
        }
        return arrayOf(name, extension)
    }

    fun copyUriToTempFile(context: Context, uri: Uri): File {
        //obtain stream
        val inputStream = context.contentResolver.openInputStream(uri)
        var out: FileOutputStream? = null
        try {
            //obtain full original name
            val fileName = resolveFileName(context, uri)

            //split to: name/extension pair to temp file
            val nameSplits: Array<String> = splitFileName(fileName)

            // Create a temp file
            val file = File.createTempFile(nameSplits[0], nameSplits[1])
            // Rename the temp file to the original file name
            val newFile = fileName.let { renameFile(file, it) }
            // The copy is removed only when the JVM exits normally, not after the upload.
            newFile.deleteOnExit()
            //obtain the output stream
            try {
                out = FileOutputStream(newFile)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

            // Copy the file streams
            inputStream?.let {
                // A null input stream copies nothing, leaving an empty file.
                copyStream(it, out)
            }

            return newFile
        } finally {
            // Close the file streams
            inputStream?.close()
            // Both streams are closed even when resolving, renaming or copying throws.
            out?.close()
        }
    }
}
