/*
 * Groups four optional Warning objects from JSON, splits them into errors and warnings, and lets
 * the set travel as a Parcelable. Each field is written as a 0/1 presence flag, followed by the
 * Warning only when it is present, in declaration order. CREATOR reads each flag and body in that
 * same order, so a null field costs one int and no Warning bytes. allErrors and allWarning are
 * rebuilt from the current fields on each access.
 */
package com.alsavel.model.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ClientHooksData(
    @SerializedName("checkIfNoMeterExists")
    val checkIfNoMeterExists: Warning?,
    @SerializedName("ownerCriteria")
    val ownerCriteria: Warning?,
    @SerializedName("meterReviewWarning")
    val meterReviewWarning: Warning?,
    @SerializedName("applicantDescWarning")
    val applicantDescWarning: Warning?
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Example: with only ownerCriteria set, the parcel holds 0, then 1 and that warning, then
        // 0, then 0.
        out.writeInt(if (checkIfNoMeterExists == null) 0 else 1)
        checkIfNoMeterExists?.let { it.writeToParcel(out, flags) }
        out.writeInt(if (ownerCriteria == null) 0 else 1)
        ownerCriteria?.let { it.writeToParcel(out, flags) }
        out.writeInt(if (meterReviewWarning == null) 0 else 1)
        meterReviewWarning?.let { it.writeToParcel(out, flags) }
        out.writeInt(if (applicantDescWarning == null) 0 else 1)
        applicantDescWarning?.let { it.writeToParcel(out, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only checkIfNoMeterExists counts as an error, so the list is empty or holds that one
     * warning.
     */
    val allErrors get() = listOfNotNull(checkIfNoMeterExists)

    /** The non-null warnings among [ownerCriteria], [meterReviewWarning] and [applicantDescWarning]. */
    val allWarning get() = listOfNotNull(ownerCriteria, meterReviewWarning, applicantDescWarning)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClientHooksData> = object : Parcelable.Creator<ClientHooksData> {
            override fun createFromParcel(parcel: Parcel): ClientHooksData = ClientHooksData(
                parcel.readInt().let { it != 0 }.let {
                    if (it) {
                        Warning.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
                },
                parcel.readInt().let { it != 0 }.let {
                    if (it) {
                        Warning.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
                },
                parcel.readInt().let { it != 0 }.let {
                    if (it) {
                        Warning.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
                },
                parcel.readInt().let { it != 0 }.let {
                    if (it) {
                        Warning.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
                }
            )

            override fun newArray(size: Int): Array<ClientHooksData?> = arrayOfNulls(size)
        }
    }
}
