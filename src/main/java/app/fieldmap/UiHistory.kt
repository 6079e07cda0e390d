/*
 * Holds one history entry for display: title, summary, a details text buffer and attached files
 * grouped by key.
 */
package app.fieldmap

import com.alsavel.model.response.FileUploadServerBody

data class UiHistory(
    val title: String? = "",
    val summary: String? = "",
    val details: StringBuilder? = StringBuilder(),
    var attachedFile: Map<String, List<FileUploadServerBody>> = mapOf(),
    val hasExpiration: Boolean = false,
)
