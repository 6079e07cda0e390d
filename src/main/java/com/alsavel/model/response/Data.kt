/*
 * Pairs a text with a MessageType and parcels the enum by its constant name, which CREATOR turns
 * back into the constant with valueOf.
 */
package com.alsavel.model.response

import android.os.Parcel
import android.os.Parcelable

data class Data(
    val text: String,
    val type: MessageType
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(type.name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data = Data(
                parcel.readString()!!,
                MessageType.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int): Array<Data?> = arrayOfNulls(size)
        }
    }
}
