/*
 * PaymentDetailsResponse wraps a single PaymentDetails and adds nothing of its own to the Parcel.
 */
package com.alsavel.model.response.payment

import android.os.Parcel
import android.os.Parcelable

data class PaymentDetailsResponse(
    val paymentDetails: PaymentDetails
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The inner object is written directly with no marker, so createFromParcel can pass the
        // same parcel straight to PaymentDetails.CREATOR.
        paymentDetails.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentDetailsResponse> {
        override fun createFromParcel(parcel: Parcel): PaymentDetailsResponse {
            val paymentDetails = PaymentDetails.createFromParcel(parcel)
            return PaymentDetailsResponse(paymentDetails)
        }

        override fun newArray(size: Int): Array<PaymentDetailsResponse?> {
            return arrayOfNulls(size)
        }

    }
}
