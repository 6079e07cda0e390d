package com.alsavel.model.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * When the JSON omits a key, code and message stay empty and statusCode and retryAt stay 0.
 */
@Keep
data class ErrorResponse(
    @SerializedName("code")
    val code: String = "",
    @SerializedName("message")
    val message: String = "",
    @SerializedName("details")
    val details: List<Detail>? = null,
    @SerializedName("statusCode")
    val statusCode: Int = 0,
    @SerializedName("retryAt")
    val retryAt: Long = 0
)
