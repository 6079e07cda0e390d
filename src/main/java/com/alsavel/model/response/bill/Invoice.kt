/*
 * Models one invoice row decoded by Gson, plus a local isSelected flag, and makes it Parcelable. A
 * parcel carries no field names, so writeToParcel and the parcel constructor must list all ten
 * fields in the same order with matching read and write calls. Adding a field means changing both.
 */
package com.alsavel.model.response.bill

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class Invoice(
    @SerializedName("account")
    val account: Int = 0,
    @SerializedName("accountReference")
    val accountReference: String = "",
    @SerializedName("day")
    val day: Int = 0,
    @SerializedName("dept")
    val dept: Int = 0,
    @SerializedName("month")
    val month: String = "",
    @SerializedName("payable")
    val payable: Int = 0,
    @SerializedName("place")
    val place: Int = 0,
    @SerializedName("subPlace")
    val subPlace: Int = 0,
    @SerializedName("value")
    val value: Double = 0.0,
    @Expose(serialize = false, deserialize = false)
    val isSelected: Boolean = false
) : Parcelable {
    /**
     * Strings are read with !!, so a null string in the parcel throws here. For example,
     * isSelected true is written as 1 and read back as readInt() != 0, which is true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(account)
        parcel.writeString(accountReference)
        parcel.writeInt(day)
        parcel.writeInt(dept)
        parcel.writeString(month)
        parcel.writeInt(payable)
        parcel.writeInt(place)
        parcel.writeInt(subPlace)
        parcel.writeDouble(value)
        // isSelected is always parceled, even though @Expose keeps Gson from reading or writing it
        // when Gson is built to honour that annotation.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Invoice> {
        override fun createFromParcel(parcel: Parcel): Invoice {
            return Invoice(parcel)
        }

        override fun newArray(size: Int): Array<Invoice?> {
            return arrayOfNulls(size)
        }
    }
}
