/*
 * Holds permitted values either as a flat string list or as a map from keys to string lists, using
 * a hand-written Parcelable format. writeToParcel writes the list, then a 0/1 flag for whether a
 * map is present, then the entry count and each key with its list. CREATOR reads them back in that
 * same order, so both sides must change together.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AllowedValues(
    val list: List<String>? = null,
    val map: Map<String, List<String>>? = null
):Parcelable
{
    fun isListOrMap():Boolean
    {
        // True only when the list is set and the map is absent; if both are null, or both are set,
        // it gives false.
        return list != null && map == null
    }
    
    override fun describeContents(): Int
    {
        return 0
    }
    
    override fun writeToParcel(out: Parcel, flags: Int)
    {
        out.writeStringList(list)
        if (map == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The count comes before the entries so the reader knows how many pairs follow. For
            // example, a map with two keys writes 1, 2, key1, list1, key2, list2.
            out.writeInt(map.size)
            map.entries.forEach { entry ->
                out.writeString(entry.key)
                out.writeStringList(entry.value)
            }
        }
    }
    
    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<AllowedValues> = object : Parcelable.Creator<AllowedValues>
        {
            override fun createFromParcel(parcel: Parcel): AllowedValues
            {
                val listRead = parcel.createStringArrayList()
                val list: List<String>? = listRead
                val isMap = parcel.readInt()
                val map: MutableMap<String?, List<String>?>? = if (isMap == 0) null
                else {
                    mutableMapOf<String?, List<String>?>().apply {
                        (0..<parcel.readInt()).forEach { entry ->
                            put(
                                key = parcel.readString(),
                                value = parcel.createStringArrayList()
                            )
                        }
                    }
                }
                @Suppress("UNCHECKED_CAST")
                return AllowedValues(list = list, map = map as Map<String, List<String>>?)
            }
            
            override fun newArray(size: Int): Array<AllowedValues?>
            {
                return arrayOfNulls(size)
            }
            
        }
    }
}
