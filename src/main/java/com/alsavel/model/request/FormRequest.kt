/*
 * Request body model whose properties Gson maps to JSON keys through @SerializedName. The keys
 * match the property names except ID, which is held by the Kotlin property iD. Strings, lists,
 * flags and nested objects default to empty, zero or false values.
 */
package com.alsavel.model.request

import com.google.gson.annotations.SerializedName

/**
 * Only clientHooksData has no default, so every call site must pass it, possibly as null. For
 * example, FormRequest(clientHooksData = null) yields blank strings, iD 0, disabled false and
 * empty lists.
 */
data class FormRequest(
    @SerializedName("area")
    val area: String = "",
    @SerializedName("attachedFiles")
    val attachedFiles: AttachedFiles = AttachedFiles(),
    @SerializedName("blockInfo")
    val blockInfo: BlockInfo = BlockInfo(),
    @SerializedName("clientHooksData")
    val clientHooksData: ClientHooksData?,
    @SerializedName("createdAt")
    val createdAt: String = "",
    @SerializedName("disabled")
    val disabled: Boolean = false,
    @SerializedName("email")
    val email: String = "",
    @SerializedName("firstName")
    val firstName: String = "",
    @SerializedName("hooksData")
    val hooksData: HooksData = HooksData(),
    @SerializedName("ID")
    val iD: Int = 0,
    @SerializedName("lastName")
    val lastName: String = "",
    @SerializedName("meta")
    val meta: Meta = Meta(),
    @SerializedName("nationalId")
    val nationalId: String = "",
    @SerializedName("notification")
    val notification: Notification = Notification(),
    @SerializedName("paymentNos")
    val paymentNos: List<String> = listOf(),
    @SerializedName("rolesIds")
    val rolesIds: List<String> = listOf(),
    @SerializedName("updatedAt")
    val updatedAt: String = "",
    @SerializedName("userSlug")
    val userSlug: String = "",
    @SerializedName("username")
    val username: String = ""
)
