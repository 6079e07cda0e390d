package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class Categories() : ArrayList<Category>(), Parcelable {
    constructor(parcel: Parcel) : this() {
        // Reads the list elements written by writeToParcel, leaving the parcel positioned for the
        // next reader.
        parcel.readList(this, Category::class.java.classLoader)
    }

    // The list elements are parcelled.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(this)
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
