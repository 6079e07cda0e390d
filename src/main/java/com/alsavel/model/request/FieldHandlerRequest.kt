/*
 * Parcels a field request as activityId, then the nested Data map, then fieldId, and the
 * constructor reads them back in that exact order, so changing one side without the other
 * misaligns every later read.
 */
package com.alsavel.model.request

data class FieldHandlerRequest(
    val activityId: String,
    val data: Data,
    val fieldId: String
) : android.os.Parcelable {
    constructor(parcel: android.os.Parcel) : this(
        parcel.readString() ?: "",
        Data.CREATOR.createFromParcel(parcel),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        parcel.writeString(activityId)
        // Data is written inline with no type tag, so the reader must call Data.CREATOR directly
        // rather than readParcelable.
        data.writeToParcel(parcel, flags)
        parcel.writeString(fieldId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : android.os.Parcelable.Creator<FieldHandlerRequest> {
            override fun createFromParcel(parcel: android.os.Parcel) =
                FieldHandlerRequest(parcel)

            override fun newArray(size: Int) =
                arrayOfNulls<FieldHandlerRequest>(size)
        }

    }
}
