/*
 * Bundles a slug, an ID, a submission message, a destination ID and a next route. It can be passed
 * either as a Parcelable or through Java serialization.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class DetailsState(val slug: String = "",
                        val ID: String = "",
                        val SubmissionMsg: String = "",
                        val destinationID: Int = -1,
                        val nextRoute: String = ""
) : Parcelable, Serializable {
    /**
     * Reads in the order writeToParcel writes: three strings, one int, then one string. Every
     * string must be non-null or the force-unwrap throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(slug)
        parcel.writeString(ID)
        parcel.writeString(SubmissionMsg)
        parcel.writeInt(destinationID)
        parcel.writeString(nextRoute)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetailsState> {
        override fun createFromParcel(parcel: Parcel): DetailsState {
            return DetailsState(parcel)
        }

        override fun newArray(size: Int): Array<DetailsState?> {
            return arrayOfNulls(size)
        }
    }
}
