/*
 * Names the input widget kinds a form field can be rendered as, each mapped by Gson to the JSON
 * string in its annotation. Most constants share their JSON name, but a few differ in spelling or
 * case.
 */
package com.alsavel.model.types

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
enum class UniformType {

    @SerializedName("text")
    Text,

    @SerializedName("label")
    Label,

    @SerializedName("textarea")
    TextArea,

    @SerializedName("password")
    Password,

    @SerializedName("email")
    Email,

    @SerializedName("fileUpload")
    FileUpload,

    @SerializedName("Array")
    Array,

    @SerializedName("select")
    Select,

    @SerializedName("checkbox")
    CheckBox,

    @SerializedName("radio")
    Radio,

    /**
     * The Kotlin name differs from its JSON name: this constant reads and writes as "GeoPoint".
     */
    @SerializedName("GeoPoint")
    Location,

    @SerializedName("Object")
    Object,

    @SerializedName("date")
    Date,

    @SerializedName("number")
    Number,

    /**
     * These two have no serialized name, so Gson matches them by the plain constant names.
     */
    @Expose(serialize = false, deserialize = false)
    PaymentNumber,

    @Expose(serialize = false, deserialize = false)
    Local,

    @SerializedName("flexible")
    Flexible
}
