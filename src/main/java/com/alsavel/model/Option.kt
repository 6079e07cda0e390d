/*
 * Holds a nullable label and value and passes them through a Parcel, written and read label first.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable

data class Option(
    val label: String?,
    val value: String?
) : Parcelable {
    /**
     * These reads have no !!, so a null label or value written by writeToParcel comes back as
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(value)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Option> {
        override fun createFromParcel(parcel: Parcel) = Option(parcel)
        override fun newArray(size: Int): Array<Option?> = arrayOfNulls(size)
    }
}
