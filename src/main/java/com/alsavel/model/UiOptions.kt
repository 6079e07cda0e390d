/*
 * Holds field options either as a flat list or as a map from key to option lists, and writes both
 * to a Parcel. Each part is written as a 1/0 presence flag followed by a size and entries; the
 * map's entries are a key, an option count and the options.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable

data class UiOptions(val list: List<Option>? = null, val map: HashMap<String, List<Option>>? = null) : Parcelable {
    /**
     * Checks only list, so an instance with both list and map set reports true.
     */
    fun isList() = list != null

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, flags) }
        }

        if (map == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(map.size)
            // HashMap order is not fixed, but the reader rebuilds entries by key, so order does
            // not affect the result.
            map.forEach { (s, options) ->
                parcel.writeString(s)
                parcel.writeInt(options.size)
                options.forEach { it.writeToParcel(parcel, flags) }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<UiOptions> {
        override fun createFromParcel(parcel: Parcel): UiOptions {
            // Reads mirror the write order: the list block first, then the map block.
            val list  = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<Option>(size).apply {
                    repeat(size) {
                        add(Option.createFromParcel(parcel))
                    }
                }
            } else null

            val map = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                HashMap<String, List<Option>>(size).apply {
                    repeat(size) {
                        val key = parcel.readString()!!
                        val size1 = parcel.readInt()
                        val array = ArrayList<Option>(size1).apply {
                            repeat(size1) {
                                add(Option.createFromParcel(parcel))
                            }
                        }
                        put(key, array)
                    }
                }
            } else null

            return UiOptions(list = list, map = map)
        }

        override fun newArray(size: Int): Array<UiOptions?> = arrayOfNulls(size)
    }

}
