package com.alsavel.model.response.payment

import android.os.Parcel
import android.os.Parcelable

/**
 * One amount of a payment: its value, kind ("total" for the sum the app appends), description and
 * the label shown next to it.
 */
data class Amount(
    val amount: Double = 0.0,
    val type: String = "",
    val description: String = "",
    val label: String = ""
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(amount)
        parcel.writeString(type)
        parcel.writeString(description)
        parcel.writeString(label)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Amount> {
        override fun createFromParcel(parcel: Parcel): Amount {
            return Amount(
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Amount?> {
            return arrayOfNulls(size)
        }
    }
}
