package com.alsavel.model.response.payment

import android.os.Parcel
import android.os.Parcelable

/**
 * A channel of a payment gateway ("CARD", "POS"). isEnabled and details are set by the app from
 * the expiry of an earlier payment; the server does not send them.
 */
data class Channel(
    val channelKey: String = "",
    val label: String = "",
    val channelLogo: String = "",
    var isEnabled: Boolean = true,
    var details: String = ""
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(channelKey)
        parcel.writeString(label)
        parcel.writeString(channelLogo)
        parcel.writeInt(if (isEnabled) 1 else 0)
        parcel.writeString(details)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Channel> {
        override fun createFromParcel(parcel: Parcel): Channel {
            return Channel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Channel?> {
            return arrayOfNulls(size)
        }
    }
}
