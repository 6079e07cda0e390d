/*
 * Holds object-storage settings from a response and lets them pass between Android components as a
 * Parcelable. A Parcel carries no field names, so writeToParcel and CREATOR.createFromParcel must
 * handle the five fields in the same order.
 */
package com.alsavel.model.response

import android.os.Parcel
import android.os.Parcelable

data class MinIOConfig(
    val domain: String = "",
    val getObjExpiry: Int = -1,
    val policyExpiry: Int = -1,
    val publicBucket: String = "",
    val usingMinIO: Boolean = false
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(domain)
        parcel.writeInt(getObjExpiry)
        parcel.writeInt(policyExpiry)
        parcel.writeString(publicBucket)
        // The flag is stored as 1 or 0, and the reader turns any non-zero int back into true.
        parcel.writeInt(if (usingMinIO) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * A shared instance in which every field keeps its unset default.
         */
        val EMPTY = MinIOConfig()

        @JvmField
        val CREATOR = object : Parcelable.Creator<MinIOConfig> {
            override fun createFromParcel(parcel: Parcel): MinIOConfig {
                return MinIOConfig(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<MinIOConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
