package com.alsavel.model.response.payment

import android.os.Parcel
import android.os.Parcelable

/**
 * Parameters of a card payment for the payment plugin: the order, the plugin's server url, the
 * merchant code and reference, the request signature and the customer.
 */
data class Link(
    val order: Order = Order("", 0, emptyList()),
    val url: String = "",
    val merchantCode: String = "",
    val merchantRefNumber: String = "",
    val signature: String = "",
    val customer: Customer = Customer()
) : Parcelable {
    /**
     * The order first, then the strings, then the customer's e-mail and mobile.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        order.writeToParcel(parcel, flags)
        parcel.writeString(url)
        parcel.writeString(merchantCode)
        parcel.writeString(merchantRefNumber)
        parcel.writeString(signature)
        parcel.writeString(customer.email)
        parcel.writeString(customer.mobile)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Link> {
        override fun createFromParcel(parcel: Parcel): Link {
            return Link(
                Order.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                Customer(parcel.readString()!!, parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<Link?> {
            return arrayOfNulls(size)
        }
    }
}
