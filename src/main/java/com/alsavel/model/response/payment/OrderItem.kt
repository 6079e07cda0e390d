/*
 * OrderItem writes price, SKU and quantity to a Parcel, and its CREATOR reads them back in the
 * same order; Order calls both directly to nest items inside its own parcel.
 */
package com.alsavel.model.response.payment

import android.os.Parcel
import android.os.Parcelable

data class OrderItem(
    val price: Double,
    val productSKU: String,
    val quantity: Double
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(price)
        parcel.writeString(productSKU)
        parcel.writeDouble(quantity)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderItem> {
        override fun createFromParcel(parcel: Parcel): OrderItem {
            val price = parcel.readDouble()
            // If a null string was written here, the !! throws NullPointerException instead of
            // building an item.
            val productSKU = parcel.readString()!!
            val quantity = parcel.readDouble()
            return OrderItem(price, productSKU, quantity)
        }

        override fun newArray(size: Int): Array<OrderItem?> {
            return arrayOfNulls(size)
        }
    }
}
