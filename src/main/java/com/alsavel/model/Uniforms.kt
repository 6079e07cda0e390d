/*
 * Describes one form input as its type, placeholder and optional options list, read from JSON by
 * Gson and passed between Android components as a Parcelable. writeToParcel writes the type's enum
 * name, the placeholder, then a 0/1 presence flag, and the options list only when it is present.
 * CREATOR reads these back in the same order.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable
import com.alsavel.model.types.UniformType
import com.google.gson.annotations.SerializedName

data class Uniforms(
    @SerializedName("type")
    val type: UniformType = UniformType.Text,
    @SerializedName("placeholder")
    val placeholder: String = "",
    @SerializedName("options")
    val optionsList: OptionsList? = null,
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type.name)
        out.writeString(placeholder)
        // The flag tells createFromParcel whether an OptionsList follows, so an absent list takes
        // one int and no list bytes.
        out.writeInt(if (optionsList == null) 0 else 1)
        optionsList?.let { it.writeToParcel(out, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Uniforms> = object : Parcelable.Creator<Uniforms> {
            // valueOf throws for a name not in UniformType, and the !! throws if a null string was
            // read.
            override fun createFromParcel(parcel: Parcel): Uniforms = Uniforms(
                UniformType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readInt().let { it != 0 }.let {
                    if (it) {
                        OptionsList.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
                }
            )

            override fun newArray(size: Int): Array<Uniforms?> = arrayOfNulls(size)
        }
    }
}
