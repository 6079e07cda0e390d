/*
 * Wraps an optional service slug name as a Parcelable, written and read as a single nullable
 * string.
 */
package com.alsavel.model.request

import android.os.Parcel
import android.os.Parcelable

data class ApiDependencies(
    val serviceSlugName: String? = null,
) : Parcelable{

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(serviceSlugName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApiDependencies> = object : Parcelable.Creator<ApiDependencies> {
            // There is no null assertion here, so a null slug written by writeToParcel comes back
            // as null.
            override fun createFromParcel(parcel: Parcel): ApiDependencies = ApiDependencies(
                parcel.readString()
            )

            override fun newArray(size: Int): Array<ApiDependencies?> = arrayOfNulls(size)
        }
    }
}
