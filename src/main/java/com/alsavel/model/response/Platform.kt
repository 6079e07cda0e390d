package com.alsavel.model.response

import com.google.gson.annotations.SerializedName

/**
 * Platforms an alert is meant for; the JSON carries the lowercase names.
 */
enum class Platform {
    @SerializedName("android")
    Android,

    @SerializedName("ios")
    IOS,

    @SerializedName("web")
    Web
}
