package app.util

import java.util.UUID

/** A fresh id, used as the result-registry key of a picker (LocationPicker). */
fun generateId(): String = UUID.randomUUID().toString()

/** A fresh name for the files a FilesPickerField's camera and gallery pickers register under. */
fun generateFileName(): String = "file_${System.currentTimeMillis()}_${UUID.randomUUID().toString().take(8)}"
