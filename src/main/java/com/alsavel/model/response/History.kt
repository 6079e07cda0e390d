package com.alsavel.model.response

import android.os.Parcel
import android.os.Parcelable

/**
 * An entry of an order's history. The app reads history entries as raw maps (activityId,
 * activityName, time, data), never through this class.
 * It has no fields, so nothing is parcelled and all instances are equal.
 */
class History : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean = other is History

    override fun hashCode(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<History> {
            override fun createFromParcel(parcel: Parcel): History = History()

            override fun newArray(size: Int): Array<History?> = arrayOfNulls(size)
        }
    }
}
