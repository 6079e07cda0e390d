package com.alsavel.model.response

import android.os.Parcel
import android.os.Parcelable

/**
 * Reset-code state of a profile. The server does not send it and no member of it is read.
 * It has no fields, so nothing is parcelled and all instances are equal.
 */
class ResetPasswordOTP : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean = other is ResetPasswordOTP

    override fun hashCode(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ResetPasswordOTP> {
            override fun createFromParcel(parcel: Parcel): ResetPasswordOTP = ResetPasswordOTP()

            override fun newArray(size: Int): Array<ResetPasswordOTP?> = arrayOfNulls(size)
        }
    }
}
