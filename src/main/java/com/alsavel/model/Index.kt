package com.alsavel.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson model of an index's sparse and unique flags, each false when absent.
 */
@Keep
data class Index(
        @SerializedName("sparse")
        val sparse: Boolean = false,
        @SerializedName("unique")
        val unique: Boolean = false
)
