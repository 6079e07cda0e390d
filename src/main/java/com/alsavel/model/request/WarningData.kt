package com.alsavel.model.request

import android.os.Parcel
import android.os.Parcelable

/**
 * A notice shown above a form: its type ("warning", "error", ...), its text, and the route and
 * title of its action. Service.getWarningMessages builds it from the clientHooksData JSON.
 */
data class WarningData(
    val type: String = "",
    val text: String = "",
    val redirectRoute: String = "",
    val redirectTitle: String = ""
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(text)
        out.writeString(redirectRoute)
        out.writeString(redirectTitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WarningData> = object : Parcelable.Creator<WarningData> {
            override fun createFromParcel(parcel: Parcel): WarningData = WarningData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<WarningData?> = arrayOfNulls(size)
        }
    }
}
