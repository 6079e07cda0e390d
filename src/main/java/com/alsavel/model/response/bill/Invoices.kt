/*
 * Describes the display and edit settings of an invoices field in a bill schema, decoded by Gson
 * from each @SerializedName key. It parcels them as two strings, six booleans and a final string.
 * FieldsSchema writes these fields inline inside its own parcel, so changing this layout changes
 * its layout as well.
 */
package com.alsavel.model.response.bill

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Invoices(
    @SerializedName("label")
    val label: String = "",
    @SerializedName("uuid")
    val uuid: String = "",
    @SerializedName("optional")
    val optional: Boolean = false,
    @SerializedName("internal")
    val internal: Boolean = false,
    @SerializedName("showField")
    val showField: Boolean = false,
    @SerializedName("editable")
    val editable: Boolean = false,
    @SerializedName("hidden")
    val hidden: Boolean = false,
    @SerializedName("visible")
    val visible: Boolean = false,
    @SerializedName("type")
    val type: String = ""
) : Parcelable {
    /**
     * Reads must match the order in writeToParcel exactly. A null for label, uuid or type throws
     * at !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(uuid)
        parcel.writeInt(if (optional) 1 else 0)
        parcel.writeInt(if (internal) 1 else 0)
        parcel.writeInt(if (showField) 1 else 0)
        parcel.writeInt(if (editable) 1 else 0)
        parcel.writeInt(if (hidden) 1 else 0)
        parcel.writeInt(if (visible) 1 else 0)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Invoices> {
        override fun createFromParcel(parcel: Parcel): Invoices {
            return Invoices(parcel)
        }

        override fun newArray(size: Int): Array<Invoices?> {
            return arrayOfNulls(size)
        }
    }
}
