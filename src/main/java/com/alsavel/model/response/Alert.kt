package com.alsavel.model.response

import android.os.Parcel
import android.os.Parcelable

/**
 * A config alert: the platforms it is shown on and its message.
 */
data class Alert(
    val platforms: List<Platform> = emptyList(),
    val data: Data = Data("", MessageType.Info)
) : Parcelable {

    /**
     * Platforms travel by constant name, then the message; createFromParcel reads the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(platforms.map { it.name })
        data.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Alert> {
            override fun createFromParcel(parcel: Parcel): Alert = Alert(
                parcel.createStringArrayList()!!.map { Platform.valueOf(it) },
                Data.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<Alert?> = arrayOfNulls(size)
        }
    }
}
