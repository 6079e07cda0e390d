/*
 * Carries the old, new and confirmation passwords for a password change as a Parcelable with
 * mutable fields. The three strings are written and read in one fixed order.
 */
package com.alsavel.model.request

import android.os.Parcel
import android.os.Parcelable

data class ChangePasswordBody(
    var oldPassword: String = "",
    var newPassword: String = "",
    var confirmPassword: String = ""
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(oldPassword)
        out.writeString(newPassword)
        out.writeString(confirmPassword)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChangePasswordBody> = object : Parcelable.Creator<ChangePasswordBody> {
            // Reads in write order: old, new, confirm. Swapping any two reads would exchange
            // fields without error, and !! throws if a null string was read.
            override fun createFromParcel(parcel: Parcel): ChangePasswordBody = ChangePasswordBody(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<ChangePasswordBody?> = arrayOfNulls(size)
        }
    }
}
