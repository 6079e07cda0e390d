/*
 * Holds a block status parsed by Gson: whether blocked, whether across all services, the affected
 * services and an unblock reason.
 */
package com.alsavel.model.request

import com.google.gson.annotations.SerializedName

data class BlockInfo(
    @SerializedName("blocked")
    val blocked: Boolean = false,
    @SerializedName("fromAllServices")
    val fromAllServices: Boolean = false,
    @SerializedName("services")
    val services: List<Any> = listOf(),
    @SerializedName("unblockReason")
    val unblockReason: String = ""
)
