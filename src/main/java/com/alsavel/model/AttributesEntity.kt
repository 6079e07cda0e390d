/*
 * Holds a tooltip, seven display flags and an optional maximum and minimum for a field, and
 * carries them across Android Parcel boundaries. writeToParcel writes the tooltip, then each
 * boolean as 1 or 0, then each bound. The Parcel constructor reads that same sequence back, so the
 * two must stay in matching order. The CREATOR companion lets the platform rebuild instances
 * through that constructor.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable

data class AttributesEntity(
    val tooltip: String,
    val shouldShowField: Boolean,
    val isVisible: Boolean,
    val isEditable: Boolean,
    val isOptional: Boolean,
    val isHidden: Boolean,
    val isInternal: Boolean,
    val isUnique: Boolean,
    val maximum: Int? = null,
    val minimum: Int? = null,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tooltip)
        parcel.writeInt(if (shouldShowField) 1 else 0)
        parcel.writeInt(if (isVisible) 1 else 0)
        parcel.writeInt(if (isEditable) 1 else 0)
        parcel.writeInt(if (isOptional) 1 else 0)
        parcel.writeInt(if (isHidden) 1 else 0)
        parcel.writeInt(if (isInternal) 1 else 0)
        parcel.writeInt(if (isUnique) 1 else 0)
        // A null bound is written as a single 0, and a present bound as 1 followed by its value,
        // so maximum = 5 becomes 1, 5. The constructor reads the flag first and only reads a
        // second int when the flag is non-zero.
        if (maximum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maximum)
        }
        if (minimum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(minimum)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AttributesEntity> {
        override fun createFromParcel(parcel: Parcel): AttributesEntity {
            return AttributesEntity(parcel)
        }

        override fun newArray(size: Int): Array<AttributesEntity?> {
            return arrayOfNulls(size)
        }
    }
}
