package com.alsavel.model.response

import android.os.Parcel
import android.os.Parcelable

/**
 * The user a bill belongs to. No member of it is read.
 * It has no fields, so nothing is parcelled and all instances are equal.
 */
class User : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean = other is User

    override fun hashCode(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<User> {
            override fun createFromParcel(parcel: Parcel): User = User()

            override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
        }
    }
}
