/*
 * Describes one filter form field (label, tooltip, error, dependency links, visibility and edit
 * flags, type, options, lazy loading and the user's input) and carries it through an Android
 * Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same
 * order, because a Parcel has no field names. The nullable fieldType and lazyLoad are each
 * preceded by a 1/0 presence flag, while optionsList is always delegated to its own writer and
 * reader.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.alsavel.model.types.UniformType

@Keep
data class UIFilterSchema(
    val uuid: String,
    val label: String = "",
    val toolTip: String = "",
    val error: String? = null,
    val dependentOn: String = "",
    val affects: String = "",
    val showField: Boolean = true,
    val optional: Boolean = true,
    val editable: Boolean = true,
    val fieldType: FieldType? = null,
    val uniformType: UniformType = UniformType.Text,
    val placeholder: String = "",
    val optionsList: OptionsList = OptionsList.Empty,
    val lazyLoad: LazyLoad? = null,
    val userInput: Any? = null
) : Parcelable {

    /**
     * True when no dependency key is set; an empty dependentOn is read as "depends on nothing".
     */
    val independent: Boolean
        get() = dependentOn.isEmpty()

    /**
     * Prefixes the error with the label, e.g. label "Price" and error "is required" give "Price is
     * required"; a null or empty error gives null.
     */
    val labeledError: String?
        get() = if (error.isNullOrEmpty()) null else "${label} $error"

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(label)
        parcel.writeString(toolTip)
        parcel.writeString(error)
        parcel.writeString(dependentOn)
        parcel.writeString(affects)
        // Booleans travel as ints, 1 for true and 0 for false; the reader treats any non-zero
        // value as true.
        parcel.writeInt(if (showField) 1 else 0)
        parcel.writeInt(if (optional) 1 else 0)
        parcel.writeInt(if (editable) 1 else 0)
        // Presence flag: the name is written only when the flag is 1, so the reader must check the
        // flag before reading a string.
        parcel.writeInt(fieldType?.let { 1 } ?: 0)
        if (fieldType != null) parcel.writeString(fieldType.name)
        // Enums are stored by constant name; FieldType.valueOf and UniformType.valueOf throw
        // IllegalArgumentException if a name does not match a constant.
        parcel.writeString(uniformType.name)
        parcel.writeString(placeholder)
        optionsList.writeToParcel(parcel, flags)
        parcel.writeInt(lazyLoad?.let { 1 } ?: 0)
        if (lazyLoad != null) lazyLoad.writeToParcel(parcel, flags)
        // writeValue accepts only types that Parcel supports; the reader passes this class's class
        // loader to rebuild the value.
        parcel.writeValue(userInput)
    }

    companion object CREATOR : Parcelable.Creator<UIFilterSchema> {
        override fun createFromParcel(parcel: Parcel): UIFilterSchema {
            // The !! reads are for strings written from non-null properties, so only error may
            // come back null here.
            return UIFilterSchema(
                uuid = parcel.readString()!!,
                label = parcel.readString()!!,
                toolTip = parcel.readString()!!,
                error = parcel.readString(),
                dependentOn = parcel.readString()!!,
                affects = parcel.readString()!!,
                showField = parcel.readInt() != 0,
                optional = parcel.readInt() != 0,
                editable = parcel.readInt() != 0,
                fieldType = if (parcel.readInt() != 0) FieldType.valueOf(parcel.readString()!!) else null,
                uniformType = UniformType.valueOf(parcel.readString()!!),
                placeholder = parcel.readString()!!,
                optionsList = OptionsList.CREATOR.createFromParcel(parcel),
                lazyLoad = if (parcel.readInt() != 0) LazyLoad.createFromParcel(parcel) else null,
                userInput = parcel.readValue(UIFilterSchema::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<UIFilterSchema?> = arrayOfNulls(size)
    }
}
