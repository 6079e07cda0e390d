/*
 * Carries the signed upload form fields, which Gson maps from JSON keys such as X-Amz-Signature,
 * and lets them pass between Android components as a Parcelable.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Fields(
    val Policy: String,
    @SerializedName("X-Amz-Algorithm")
    val Algorithm: String,
    @SerializedName("X-Amz-Credential")
    val Credential: String,
    @SerializedName("X-Amz-Date")
    val Date: String,
    @SerializedName("X-Amz-Signature")
    val Signature: String,
    val bucket: String,
    val key: String
) : Parcelable {
    /**
     * Reads seven strings in exactly the order writeToParcel writes them. A null string makes !!
     * throw NullPointerException, so every property must be written non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Policy)
        parcel.writeString(Algorithm)
        parcel.writeString(Credential)
        parcel.writeString(Date)
        parcel.writeString(Signature)
        parcel.writeString(bucket)
        parcel.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Fields> {
            override fun createFromParcel(parcel: Parcel): Fields {
                return Fields(parcel)
            }

            override fun newArray(size: Int): Array<Fields?> {
                return arrayOfNulls(size)
            }
        }
    }
}
