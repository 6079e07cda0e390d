/*
 * Contract for one image rule: a check on a file, and a compress step that returns the resulting
 * file.
 */
package app.imaging

import java.io.File

interface ImageConstraint {
    fun isSatisfied(imageFile: File): Boolean
    fun compress(imageFile: File): File
}
