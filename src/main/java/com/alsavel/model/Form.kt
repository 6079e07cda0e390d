/*
 * Describes a form as parsed by Gson, with its "schema" object turned into an insertion-ordered
 * map from key to Schema.
 */
package com.alsavel.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. "ID" (an Int) and
 * "id" (a String) are separate JSON keys that differ only in case.
 */
@Keep
data class Form(
        @SerializedName("createdAt")
        val createdAt: String = "",
        @SerializedName("description")
        val description: String = "",
        @SerializedName("IAM")
        val iAM: Boolean = false,
        @SerializedName("ID")
        val iD: Int = 0,
        @SerializedName("id")
        val id: String = "",
        @SerializedName("registration")
        val registration: Boolean = false,
        @SerializedName("schema")
        val fields: LinkedHashMap<String,Schema> = LinkedHashMap(),
        @SerializedName("updatedAt")
        val updatedAt: String = "",
        @SerializedName("userLabel")
        val userLabel: String = "",
        @SerializedName("userSlug")
        val userSlug: String = ""
)
