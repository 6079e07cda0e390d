package com.alsavel.model.response.payment

import android.os.Parcel
import android.os.Parcelable

/**
 * Current status of a payment. No member of it is read, so it has no fields; nothing is parcelled
 * and all instances are equal.
 */
class CurrentPaymentStatus : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean = other is CurrentPaymentStatus

    override fun hashCode(): Int = 0

    companion object CREATOR : Parcelable.Creator<CurrentPaymentStatus> {
        override fun createFromParcel(parcel: Parcel): CurrentPaymentStatus {
            return CurrentPaymentStatus()
        }

        override fun newArray(size: Int): Array<CurrentPaymentStatus?> {
            return arrayOfNulls(size)
        }
    }
}
