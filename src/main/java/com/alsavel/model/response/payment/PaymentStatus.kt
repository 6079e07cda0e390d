/*
 * PaymentStatus writes an optional CurrentPaymentStatus to a Parcel by putting an int flag before
 * it: 0 when the status is absent, or 1 followed by the status's own fields.
 */
package com.alsavel.model.response.payment

import android.os.Parcel
import android.os.Parcelable

data class PaymentStatus(
    val paymentStatus: CurrentPaymentStatus?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (paymentStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            paymentStatus.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentStatus> {
        override fun createFromParcel(parcel: Parcel): PaymentStatus {
            // Any nonzero flag counts as present, so the 1 written above leads to reading a
            // CurrentPaymentStatus.
            val paymentStatus =
                if (parcel.readInt() == 0) null else CurrentPaymentStatus.createFromParcel(parcel)
            return PaymentStatus(paymentStatus)
        }

        override fun newArray(size: Int): Array<PaymentStatus?> {
            return arrayOfNulls(size)
        }

    }
}
