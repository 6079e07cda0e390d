/*
 * Describes one activity cycle (its id, name, type, edit and internal flags, status, request-page
 * skip flag and field schema) and flattens it into a Parcel. writeToParcel and the Parcel
 * constructor handle the same eight values in the same order, so changing one without the other
 * shifts every later read.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable
import com.alsavel.model.response.bill.FieldsSchema
import com.google.gson.annotations.SerializedName

data class Cycle(
    val activityId: String,
    val activityName: String,
    val activityType: ActivityType,
    val canEdit: Boolean,
    val internal: Boolean,
    val status: CycleStatus? = CycleStatus.NA,
    @SerializedName("skipRequestPage") val skipRequestPage: Boolean = false,
    @SerializedName("fieldsSchema") val fieldsSchema: FieldsSchema = FieldsSchema()
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        ActivityType.valueOf(parcel.readString()!!),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else CycleStatus.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        FieldsSchema.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityId)
        parcel.writeString(activityName)
        parcel.writeString(activityType.name)
        // Booleans travel as ints, 1 for true and 0 for false, and the reader treats any nonzero
        // value as true.
        parcel.writeInt(if (canEdit) 1 else 0)
        parcel.writeInt(if (internal) 1 else 0)
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            status.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (skipRequestPage) 1 else 0)
        fieldsSchema.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Cycle> {
        override fun createFromParcel(parcel: Parcel): Cycle {
            return Cycle(parcel)
        }

        override fun newArray(size: Int): Array<Cycle?> {
            return arrayOfNulls(size)
        }
    }

}
