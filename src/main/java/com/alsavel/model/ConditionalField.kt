/*
 * Carries one conditional rule (a behavior string, an operator and a list of conditions) that Gson
 * fills from JSON keys and that Android passes around as a Parcelable. writeToParcel and the
 * Parcel constructor must keep the same field order, because the reader relies on position alone.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ConditionalField(
    @SerializedName("behavior") val behavior: String = "",
    @SerializedName("operator") val operator: Operator,
    @SerializedName("conditions") val conditions: List<Condition> = emptyList()
) : Parcelable {
    /**
     * Each readString is force-unwrapped, so a null at these positions throws. The operator is
     * rebuilt from its constant name, and the leading int sets how many conditions are read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        Operator.valueOf(parcel.readString()!!),
        // size followed by each condition, without per-item null markers
        List(parcel.readInt()) { Condition.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(behavior)
        parcel.writeString(operator.name)
        parcel.writeInt(conditions.size)
        for (condition in conditions) {
            condition.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConditionalField> {
        override fun createFromParcel(parcel: Parcel): ConditionalField {
            return ConditionalField(parcel)
        }

        override fun newArray(size: Int): Array<ConditionalField?> {
            return arrayOfNulls(size)
        }
    }
}
