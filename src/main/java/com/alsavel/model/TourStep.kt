/*
 * Models one tour step with a title and a description from JSON. It is parcelled as two strings in
 * that order, so Tour can nest steps inline in its own parcel.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TourStep(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("description")
    val description: String = ""
) : Parcelable {

    /**
     * The !! throws if a null string is read, so both fields must be written non-null, which their
     * non-null types ensure.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<TourStep> {
        override fun createFromParcel(parcel: Parcel): TourStep {
            return TourStep(parcel)
        }

        override fun newArray(size: Int): Array<TourStep?> {
            return arrayOfNulls(size)
        }
    }
}
