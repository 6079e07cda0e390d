/*
 * Pairs a type string with its WarningData under the JSON keys "type" and "data". It parcels them
 * as the string followed directly by the WarningData.
 */
package com.alsavel.model.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Component(
    @SerializedName("type")
    val type: String = "",
    @SerializedName("data")
    val warningData: WarningData = WarningData()
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        // warningData is non-null, so it is written with no presence flag, and createFromParcel
        // reads it straight after the type.
        warningData.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Component> = object : Parcelable.Creator<Component> {
            override fun createFromParcel(parcel: Parcel): Component = Component(
                parcel.readString()!!,
                WarningData.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<Component?> = arrayOfNulls(size)
        }
    }
}
