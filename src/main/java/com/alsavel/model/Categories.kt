package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class Categories() : ArrayList<Category>(), Parcelable {
    constructor(parcel: Parcel) : this() {
        // Consumes the marker int so the parcel stays positioned for the next reader; the rebuilt
        // list is always empty.
        parcel.readInt()
    }

    // Only a marker value is parcelled; the list elements are not written.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Categories> {
        override fun createFromParcel(parcel: Parcel): Categories {
            return Categories(parcel)
        }

        override fun newArray(size: Int): Array<Categories?> {
            return arrayOfNulls(size)
        }
    }
}
