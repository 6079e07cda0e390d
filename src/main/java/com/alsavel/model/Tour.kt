/*
 * Models a tour with a confirm flag and ordered steps read from JSON, plus a local isChecked flag.
 * It is parcelled by writing confirm, the step count, each step and then isChecked, and the
 * private constructor reads these back in exactly that order.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class Tour(
    @SerializedName("confirm")
    val confirm: Boolean = false,
    @SerializedName("steps")
    val tourSteps: List<TourStep> = listOf(),
    @Expose(serialize = false, deserialize = false)
    var isChecked: Boolean = false
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        ArrayList<TourStep>().apply {
            // The count written in writeToParcel says how many steps to rebuild: with two steps,
            // two TourStep records are read before the isChecked int.
            repeat(parcel.readInt()) {
                add(TourStep.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeInt(if (confirm) 1 else 0)
        parcel.writeInt(tourSteps.size)
        tourSteps.forEach { it.writeToParcel(parcel, p1) }
        parcel.writeInt(if (isChecked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<Tour> {
        override fun createFromParcel(parcel: Parcel): Tour {
            return Tour(parcel)
        }

        override fun newArray(size: Int): Array<Tour?> {
            return arrayOfNulls(size)
        }
    }
}
