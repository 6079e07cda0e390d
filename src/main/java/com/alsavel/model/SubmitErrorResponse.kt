/*
 * Holds an error body parsed by Gson; because every field has a default, any field absent from the
 * JSON keeps its empty value.
 */
package com.alsavel.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SubmitErrorResponse(
    @SerializedName("code")
    val code: String = "",
    @SerializedName("details")
    val details: List<Detail> = listOf(),
    @SerializedName("message")
    val message: String = "",
    @SerializedName("statusCode")
    val statusCode: Int = 0,
    @SerializedName("supportId")
    val supportId: String = ""
)
