/*
 * Holds options either as one flat list or as lists keyed by a string. getOptionList, isEmpty and
 * the Parcel code all treat list as taking priority over map. Each nullable field goes into the
 * Parcel as a presence flag, a count and then the entries. The constructor has to read these in
 * exactly the order writeToParcel writes them.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable

data class OptionsList(
    var list: List<OptionItem>? = null,
    val map: Map<String, List<OptionItem>>? = null
) : Parcelable {
    /**
     * For each field, a flag of 0 means null. Otherwise a size follows and then that many
     * OptionItems, so an empty list (flag 1, size 0) stays distinct from null.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            ArrayList<OptionItem>(size).apply {
                repeat(size) {
                    add(OptionItem.CREATOR.createFromParcel(parcel))
                }
            }
        } else null,
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            mutableMapOf<String, List<OptionItem>>().apply {
                repeat(size) {
                    val key = parcel.readString()!!
                    val count = parcel.readInt()
                    put(key, ArrayList<OptionItem>(count).apply {
                        repeat(count) {
                            add(OptionItem.CREATOR.createFromParcel(parcel))
                        }
                    })
                }
            }
        } else null,
    )

    /**
     * In list mode the value is ignored. In map mode it selects the key, so map {"x": [A]} with
     * "x" gives [A] and with "y" gives an empty list. An absent key or no data gives an empty
     * list, never null.
     */
    fun getOptionList(value: String = ""): List<OptionItem> = when {
        isList -> list ?: listOf()
        isMap -> map?.get(value)?.toList() ?: listOf()
        else -> listOf()
    }

    /**
     * list is checked first, so a non-null empty list reports empty even when map has entries.
     * When both are null the result is true.
     */
    val isEmpty: Boolean
        get() = when {
            isList -> list.isNullOrEmpty()
            isMap -> map.isNullOrEmpty()
            else -> true
        }

    val isList: Boolean get() = list != null
    val isMap: Boolean get() = map != null

    /**
     * The write order here (list block, then map block) is the contract the Parcel constructor
     * reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        list.also { _list ->
            if (_list == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(_list.size)
                _list.forEach { it.writeToParcel(parcel, flags) }
            }
        }

        map.also { _map ->
            if (_map == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(_map.size)
                _map.forEach {
                    parcel.writeString(it.key)
                    parcel.writeInt(it.value.size)
                    it.value.forEach {
                        it.writeToParcel(parcel, flags)
                    }
                }
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OptionsList> = object : Parcelable.Creator<OptionsList> {
            override fun createFromParcel(parcel: Parcel) = OptionsList(parcel)
            override fun newArray(size: Int): Array<OptionsList?> = arrayOfNulls(size)
        }

        /**
         * Both fields are non-null, so isList is true and getOptionList returns the empty list.
         */
        val Empty = OptionsList(listOf(), mapOf())
    }
}
