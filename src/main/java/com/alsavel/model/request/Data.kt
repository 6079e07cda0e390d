/*
 * Carries a string-to-string map through an Android Parcel by writing its size and then each key
 * and value in turn, and rebuilding the map by reading in that same order.
 */
package com.alsavel.model.request

import android.os.Parcel
import android.os.Parcelable

data class Data(
    val apiDependencies: Map<String, String> = mapOf()
) : Parcelable {
    /**
     * Reads the count first, then that many key and value pairs into a LinkedHashMap, so iteration
     * order matches write order; a null string becomes empty, and a repeated key keeps the last
     * value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { count ->
            LinkedHashMap<String, String>(count).apply {
                for (i in 0 until count) {
                    set(parcel.readString() ?: "", parcel.readString() ?: "")
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.apiDependencies.size)
        for ((key, value) in apiDependencies) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Data> {
        override fun createFromParcel(parcel: Parcel): Data {
            return Data(parcel)
        }

        override fun newArray(size: Int): Array<Data?> {
            return arrayOfNulls(size)
        }
    }
}
