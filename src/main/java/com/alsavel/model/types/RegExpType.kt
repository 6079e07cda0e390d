/*
 * Names the kinds of input validation rule, each read from and written as JSON by Gson under its
 * serialized name.
 */
package com.alsavel.model.types

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class RegExpType {
    @SerializedName("phoneNumber")
    PhoneNumber,

    @SerializedName("textWithoutSpaces")
    TextWithoutSpaces,

    @SerializedName("password")
    Password,

    @SerializedName("email")
    Email,

    @SerializedName("nationalId")
    NationalId,

    @SerializedName("number")
    Number,

    @SerializedName("customRegEx")
    CustomRegEx,

    /**
     * Other has no serialized name, so Gson uses the constant name itself.
     */
    Other,
}
