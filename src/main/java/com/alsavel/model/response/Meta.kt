/*
 * Gson maps each field to its JSON key for a notification's meta block, and every field defaults
 * to an empty string or -1, so a missing key leaves a known value.
 */
package com.alsavel.model.response

import com.google.gson.annotations.SerializedName

data class Meta(
    @SerializedName("serviceSlug")
    var serviceSlug: String = "",
    @SerializedName("serviceLabel")
    var serviceLabel: String = "",
    @SerializedName("docId")
    var docId: String = "",
    @SerializedName("ID")
    var ID: Int = -1,
    @SerializedName("newStatus")
    var newStatus: String = ""
)
