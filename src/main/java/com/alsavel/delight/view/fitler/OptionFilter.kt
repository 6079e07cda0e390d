/*
 * Gson-serialized filter that pairs a like string with an option string defaulting to "i".
 */
package com.alsavel.delight.view.fitler

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OptionFilter(
    @SerializedName("like")
    val like: String,
    @SerializedName("option")
    val option: String = "i"
)
