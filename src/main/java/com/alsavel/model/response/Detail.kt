/*
 * Gson-mapped record whose @SerializedName keys tie each field to its JSON name, with value left
 * untyped.
 */
package com.alsavel.model.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Detail(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("value")
    val value: Any? = null,
    @SerializedName("type")
    val type: String = "",
    @SerializedName("minCount")
    val minCount: Int? = 0,
    @SerializedName("message")
    val message: String = ""
)
