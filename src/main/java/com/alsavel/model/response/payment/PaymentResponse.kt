/*
 * PaymentResponse carries a Link plus an expiry, three money amounts and two identifiers across a
 * Parcel. writeToParcel writes the Link first, then the strings and doubles in declaration order.
 * createFromParcel passes its reads as constructor arguments in that same order.
 */
package com.alsavel.model.response.payment

import android.os.Parcel
import android.os.Parcelable

data class PaymentResponse(
    val link: Link,
    val expiryTime: String,
    val orderAmount: Double,
    val paymentAmount: Double,
    val paymentGatewayFees: Double,
    val paymentRequestNumber: String,
    val referenceNumber: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        link.writeToParcel(parcel, flags)
        parcel.writeString(expiryTime)
        parcel.writeDouble(orderAmount)
        parcel.writeDouble(paymentAmount)
        parcel.writeDouble(paymentGatewayFees)
        parcel.writeString(paymentRequestNumber)
        parcel.writeString(referenceNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentResponse> {
        override fun createFromParcel(parcel: Parcel): PaymentResponse {
            // Kotlin evaluates arguments left to right, so the reads follow parameter order.
            // Reordering the constructor parameters without changing writeToParcel would mix up
            // fields, and a swap of two doubles such as orderAmount and paymentAmount would not be
            // noticed.
            return PaymentResponse(
                Link.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PaymentResponse?> {
            return arrayOfNulls(size)
        }
    }
}
