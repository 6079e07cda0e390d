/*
 * Pairs a from string with a path string and sends them through a Parcel. @Keep stops code
 * shrinking from removing or renaming the class.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class MetaField(
    val from: String = "",
    val path: String = ""
) : Parcelable {
    /**
     * Reads from and then path, in writeToParcel's order. A null string in the Parcel throws at
     * the !!.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(from)
        parcel.writeString(path)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MetaField> {
        override fun createFromParcel(parcel: Parcel) = MetaField(parcel)
        override fun newArray(size: Int): Array<MetaField?> = arrayOfNulls(size)
    }
}
