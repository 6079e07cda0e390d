/*
 * Holds a nullable list of string-keyed maps with values of any type and carries it through a
 * Parcel. The list goes in as a presence flag and a count, then each map as its size followed by
 * key and value pairs. Values go through Parcel's generic writeValue and readValue.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class OrdersResult(
    val list: ArrayList<Map<String, Any?>>? = null
) : Parcelable {
    /**
     * Mirrors writeToParcel. A flag of 0 gives null. Otherwise each map is rebuilt from its size
     * and pairs, and readValue uses this class's loader to resolve Parcelable values.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            val length = parcel.readInt()
            arrayListOf<Map<String, Any?>>().apply {
                repeat(length) {
                    add(mutableMapOf<String, Any?>().apply {
                        val size = parcel.readInt()
                        repeat(size) {
                            val key = parcel.readString()!!
                            put(key, parcel.readValue(OrdersResult::class.java.classLoader))
                        }
                    })
                }
            }
        } else null,
    ) {
    }

    /**
     * writeValue only accepts value types that Parcel supports and throws a RuntimeException on
     * any other type.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        list.also { _list ->
            if (_list == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)

                parcel.writeInt(_list.size)
                _list.forEach {
                    parcel.writeInt(it.size)
                    it.forEach {
                        parcel.writeString(it.key)
                        parcel.writeValue(it.value)
                    }
                }
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OrdersResult> {
        override fun createFromParcel(parcel: Parcel) = OrdersResult(parcel)
        override fun newArray(size: Int): Array<OrdersResult?> = arrayOfNulls(size)
    }
}
