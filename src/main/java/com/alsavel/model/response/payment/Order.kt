/*
 * Order writes itself to an Android Parcel and rebuilds itself from one. It writes the description
 * and expiry, then a count, then each OrderItem in turn. The CREATOR reads the fields in exactly
 * that order, so writeToParcel and createFromParcel must be changed together.
 */
package com.alsavel.model.response.payment

import android.os.Parcel
import android.os.Parcelable

data class Order(
    val description: String,
    val expiry: Int,
    val orderItems: List<OrderItem>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeInt(expiry)
        // The count goes first so the reader knows how many OrderItem records follow.
        parcel.writeInt(orderItems.size)
        orderItems.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Order> {
        override fun createFromParcel(parcel: Parcel): Order {
            val description = parcel.readString()!!
            val expiry = parcel.readInt()
            val orderItemsSize = parcel.readInt()
            val orderItems = mutableListOf<OrderItem>()
            repeat(orderItemsSize) {
                orderItems.add(OrderItem.createFromParcel(parcel))
            }
            return Order(description, expiry, orderItems)
        }

        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }
    }
}
