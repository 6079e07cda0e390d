/*
 * Gson-mapped device description with family plus major, minor and patch parts, each a string that
 * is empty by default.
 */
package com.alsavel.model.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Device(
    @SerializedName("family")
    val family: String = "",
    @SerializedName("major")
    val major: String = "",
    @SerializedName("minor")
    val minor: String = "",
    @SerializedName("patch")
    val patch: String = ""
)
