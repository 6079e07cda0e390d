/*
 * Lists the value kinds a response field can carry, with JSON names exactly as given, mixing
 * capitalised and lowercase spellings; PaymentNumber and Local have no serialized name.
 */
package com.alsavel.model.types

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

enum class ResponseType {

    @SerializedName("String")
    String,

    @SerializedName("label")
    Label,

    @SerializedName("Array")
    Array,

    @SerializedName("file")
    File,

    @SerializedName("Number")
    Number,

    /**
     * With no serialized name, Gson matches this constant only by its Kotlin name.
     */
    @Expose(serialize = false, deserialize = false)
    PaymentNumber,

    @SerializedName("Date")
    Date,

    @SerializedName("GeoPoint")
    GeoPoint,

    @SerializedName("Object")
    Object,

    @Expose(serialize = false, deserialize = false)
    Local,

}
