/*
 * Holds one selectable option as a label, a value and a selected flag. The flag goes through a
 * Parcel as an int, and isEmpty combines an empty check with TextUtils2.getCycles. @Keep and the
 * SerializedName keys hold the JSON names steady under shrinking.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import util.TextUtils2

@Keep
data class OptionItem(
    @SerializedName("label") val label: String = "",
    @SerializedName("value") val value: String = "",
    @SerializedName("selected") val selected: Boolean = false
) : Parcelable {
    /**
     * selected is read back from the int written in writeToParcel: 1 becomes true and any non-zero
     * value also counts as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    ) {
    }

    /**
     * The || short-circuits, so an empty value such as "" gives true without calling getCycles.
     */
    val isEmpty: Boolean get() = value.isEmpty() || TextUtils2.getCycles(value)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(value)
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OptionItem> {
        override fun createFromParcel(parcel: Parcel) = OptionItem(parcel)
        override fun newArray(size: Int): Array<OptionItem?> = arrayOfNulls(size)
    }
}
