package com.alsavel.model.response

import android.os.Parcel
import android.os.Parcelable

/**
 * A location of the contact information. No member of it is read.
 * It has no fields, so nothing is parcelled and all instances are equal.
 */
class Location : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean = other is Location

    override fun hashCode(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Location> {
            override fun createFromParcel(parcel: Parcel): Location = Location()

            override fun newArray(size: Int): Array<Location?> = arrayOfNulls(size)
        }
    }
}
