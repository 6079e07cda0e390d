/*
 * Wraps one model string, sent under key model, empty by default.
 */
package com.alsavel.model.request

import com.google.gson.annotations.SerializedName

data class Meta(
    @SerializedName("model")
    val model: String = ""
)
