/*
 * Describes a rule that compares a named field's value through a Relation, with Gson mapping the
 * JSON keys relation, value and fieldName. It parcels the relation as a presence flag followed by
 * its enum constant name, then value, then fieldName. The Parcel constructor reads them back in
 * that order.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Condition(
    @SerializedName("relation")
    val relation: Relation? = Relation.Is,
    @SerializedName("value")
    val value: String = "",
    @SerializedName("fieldName")
    val fieldName: String = ""
) : Parcelable {
    /**
     * Relation.valueOf throws if the stored name matches no constant.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) Relation.valueOf(parcel.readString()!!) else null,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (relation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(relation.name)
        }
        parcel.writeString(value)
        parcel.writeString(fieldName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Condition> {
        override fun createFromParcel(parcel: Parcel): Condition {
            return Condition(parcel)
        }

        override fun newArray(size: Int): Array<Condition?> {
            return arrayOfNulls(size)
        }
    }
}
