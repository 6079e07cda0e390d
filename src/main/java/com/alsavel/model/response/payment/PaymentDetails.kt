/*
 * PaymentDetails stores amounts, currency and gateways in a Parcel as two count-prefixed lists
 * with a single string between them. Each Amount and Gateway writes and reads its own fields
 * through its writeToParcel and createFromParcel. The read order in CREATOR must therefore mirror
 * the write order exactly.
 */
package com.alsavel.model.response.payment

import android.os.Parcel
import android.os.Parcelable

data class PaymentDetails(
    var amounts: List<Amount>,
    val currency: String,
    val gateways: List<Gateway>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, two amounts and one gateway are laid out as: 2, amount, amount, currency,
        // 1, gateway.
        parcel.writeInt(amounts.size)
        amounts.forEach { amount ->
            amount.writeToParcel(parcel, flags)
        }
        parcel.writeString(currency)
        parcel.writeInt(gateways.size)
        gateways.forEach { gateway ->
            gateway.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentDetails> {
        override fun createFromParcel(parcel: Parcel): PaymentDetails {
           val amountsSize = parcel.readInt()
            val amounts = mutableListOf<Amount>()
            // A count of zero skips the loop and gives an empty list.
            repeat(amountsSize) {
                amounts.add(Amount.createFromParcel(parcel))
            }
            val currency = parcel.readString()!!
            val gateWaysSize = parcel.readInt()
            val gateways = mutableListOf<Gateway>()
            repeat(gateWaysSize) {
                gateways.add(Gateway.createFromParcel(parcel))
            }
            return PaymentDetails(amounts, currency, gateways)
        }

        override fun newArray(size: Int): Array<PaymentDetails?> {
            return arrayOfNulls(size)
        }
    }
}
