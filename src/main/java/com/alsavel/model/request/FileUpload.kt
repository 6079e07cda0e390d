/*
 * Holds a file upload payload with JSON keys fixed by SerializedName, while Keep stops code
 * shrinking from removing or renaming the class.
 */
package com.alsavel.model.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FileUpload(
    @SerializedName("encodedFile") val encodedFile: String,
    @SerializedName("fileName") val fileName: String,
    @SerializedName("field") val field: String,
    @SerializedName("model") val model: String,
    @SerializedName("activityId") val activityId: String,
)
