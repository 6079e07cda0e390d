/*
 * Describes one form or payment activity, read from JSON by Gson and passed between components as
 * a Parcelable generated by kotlinx.parcelize.
 */
package com.alsavel.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Keep
@Parcelize
data class ActivityItem(
    @SerializedName("activityId") val activityId: String,
    @SerializedName("activityName") val activityName: String,
    @SerializedName("activityType") val activityType: ActivityType,
    @SerializedName("status") val status: String,
    @SerializedName("state") val state: String = "",
    @SerializedName("userSlug") val userSlug: String = "",
    @SerializedName("previousStatus") val previousStatus: String = "",
    @SerializedName("steps") val steps: List<Step> = listOf(),
    @SerializedName("role") val role: List<@RawValue Any> = listOf(),
    val metaFields: List<MetaField> = listOf(),
) : Parcelable
