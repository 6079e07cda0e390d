/*
 * Gson-mapped notification entry. Its nested meta defaults to an empty Meta, and its strings and
 * read/seen flags default to empty and false when keys are missing.
 */
package com.alsavel.model.response

import com.google.gson.annotations.SerializedName

data class NotificationItem(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("userId")
    var userId: String = "",
    @SerializedName("meta")
    var meta: Meta = Meta(),
    @SerializedName("type")
    var type: String = "",
    @SerializedName("isRead")
    var isRead: Boolean = false,
    @SerializedName("isSeen")
    var isSeen: Boolean = false,
    @SerializedName("seenAt")
    var seenAt: String = "",
    @SerializedName("createdAt")
    var createdAt: String = "",
    @SerializedName("title")
    var title: String = "",
    @SerializedName("body")
    var body: String = ""
)
