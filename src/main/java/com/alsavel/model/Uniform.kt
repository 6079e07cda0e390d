/*
 * Describes a field's placeholder, optional options, field type, children's field type and a text
 * input type, and carries them through a Parcel in a fixed order.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable

data class Uniform(
    val placeHolder: String? = null,
    val options: UiOptions? = null,
    val fieldType: FieldType,
    val childrenFieldType: FieldType = FieldType.Unknown,
    val textInputType: Int = -1
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(placeHolder)
        // The 1/0 presence flag lets the reader decide whether UiOptions data follows.
        if (options == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            options.writeToParcel(parcel, flags)
        }

        // Enums are written by name; valueOf on read throws for an unknown name.
        parcel.writeString(fieldType.name)
        parcel.writeString(childrenFieldType.name)
        parcel.writeInt(textInputType)
    }

    companion object CREATOR : Parcelable.Creator<Uniform> {
        override fun createFromParcel(parcel: Parcel): Uniform {
            // Positional arguments must follow the constructor order: placeHolder, options,
            // fieldType, childrenFieldType, textInputType.
            return Uniform(
                parcel.readString(),
                if (parcel.readInt() == 0) null else UiOptions.createFromParcel(parcel),
                FieldType.valueOf(parcel.readString()!!),
                FieldType.valueOf(parcel.readString()!!),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Uniform?> = arrayOfNulls(size)
    }
}
