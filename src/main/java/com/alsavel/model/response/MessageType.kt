package com.alsavel.model.response

import com.google.gson.annotations.SerializedName

/**
 * Kind of an alert message; the JSON carries the lowercase names.
 */
enum class MessageType {
    @SerializedName("error")
    Error,

    @SerializedName("warning")
    Warning,

    @SerializedName("info")
    Info,

    @SerializedName("success")
    Success
}
