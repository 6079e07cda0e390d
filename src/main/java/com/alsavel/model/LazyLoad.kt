/*
 * Holds a hook id, the list of API dependency strings it needs and a status text, and carries all
 * three through an Android Parcel. The Parcel constructor must read the fields in the same order
 * that writeToParcel writes them: list, id, then status.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose

data class LazyLoad(
    val apiDependencies: List<String>,
    val hookId: String,
    @Expose(serialize = false, deserialize = false) val status: String = "Loading..."
) : Parcelable {
    /**
     * Each read uses !!, so a Parcel that holds a null list or null string here throws instead of
     * building a partial object.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(apiDependencies)
        parcel.writeString(hookId)
        parcel.writeString(status)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LazyLoad> {
        override fun createFromParcel(parcel: Parcel) = LazyLoad(parcel)
        override fun newArray(size: Int): Array<LazyLoad?> = arrayOfNulls(size)
    }
}
