/*
 * Holds a bill's due state, decoded by Gson, and makes it Parcelable so it can move between
 * Android components; the parcel constructor must read the fields in the same order that
 * writeToParcel writes them.
 */
package com.alsavel.model.response.bill

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class DueStatus(
    @SerializedName("isOverdue")
    val isOverdue: Boolean = false,
    @SerializedName("dueDate")
    val dueDate: Any? = null,
    @SerializedName("nearDue")
    val nearDue: Boolean = false
): Parcelable {
    /**
     * Booleans travel as ints, so any nonzero int reads back as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readValue(DueStatus::class.java.classLoader),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isOverdue) 1 else 0)
        // writeValue puts a type tag in front of the value, so readValue can rebuild the untyped
        // dueDate, including null.
        parcel.writeValue(dueDate)
        parcel.writeInt(if (nearDue) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DueStatus> {
        override fun createFromParcel(parcel: Parcel): DueStatus {
            return DueStatus(parcel)
        }

        override fun newArray(size: Int): Array<DueStatus?> {
            return arrayOfNulls(size)
        }
    }
}
