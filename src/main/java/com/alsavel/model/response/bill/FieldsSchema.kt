/*
 * Wraps one Invoices entry so it can be decoded from the "invoices" JSON key and parceled as a
 * single unit.
 */
package com.alsavel.model.response.bill

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class FieldsSchema(
    @SerializedName("invoices")
    val invoices: Invoices = Invoices()
) : Parcelable {
    /**
     * Invoices is written inline with no null marker, so it must be read back straight through its
     * CREATOR at the same parcel position.
     */
    constructor(parcel: Parcel) : this(
        Invoices.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        invoices.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FieldsSchema> {
        override fun createFromParcel(parcel: Parcel): FieldsSchema {
            return FieldsSchema(parcel)
        }

        override fun newArray(size: Int): Array<FieldsSchema?> {
            return arrayOfNulls(size)
        }
    }
}
