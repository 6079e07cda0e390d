/*
 * Carries a bill-payment activity's identifiers and labels between components, either as a
 * Parcelable or through Java serialization.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class PayBillsState(
    val activityId: String = "",
    var activityName : String = "",
    val slug:String,
    val serviceLabel: String = "",
    val ID:String,
    val id: String = "",
) : Parcelable, Serializable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes all six strings in constructor order, and createFromParcel reads them back by
     * position, so the two lists must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(activityId)
        out.writeString(activityName)
        out.writeString(slug)
        out.writeString(serviceLabel)
        out.writeString(ID)
        out.writeString(id)
    }

    companion object CREATOR : Parcelable.Creator<PayBillsState> {
        override fun createFromParcel(parcel: Parcel): PayBillsState {
            // Arguments are positional, so each readString fills the field written at the same
            // step; a null string read here throws at the !! assertion.
            return PayBillsState(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PayBillsState?> {
            return arrayOfNulls(size)
        }
    }
}
