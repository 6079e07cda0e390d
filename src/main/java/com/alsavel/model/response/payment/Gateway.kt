package com.alsavel.model.response.payment

import android.os.Parcel
import android.os.Parcelable

/**
 * A payment gateway with its logo path and its channels.
 */
data class Gateway(
    val gatewayId: String = "",
    val label: String = "",
    val image: String = "",
    val channels: List<Channel> = emptyList()
) : Parcelable {
    /**
     * The channel count goes before the channels so the reader knows how many follow.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gatewayId)
        parcel.writeString(label)
        parcel.writeString(image)
        parcel.writeInt(channels.size)
        channels.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Gateway> {
        override fun createFromParcel(parcel: Parcel): Gateway {
            val gatewayId = parcel.readString()!!
            val label = parcel.readString()!!
            val image = parcel.readString()!!
            val channels = List(parcel.readInt()) { Channel.createFromParcel(parcel) }
            return Gateway(gatewayId, label, image, channels)
        }

        override fun newArray(size: Int): Array<Gateway?> {
            return arrayOfNulls(size)
        }
    }
}
