/*
 * Holds the state of one form being filled in: identifiers, cycle status, an edit flag, an "order"
 * value map and the ordered field schema. It travels as a Parcelable, so the parcel constructor
 * and writeToParcel must stay in step. The order is five strings, a status presence flag, the edit
 * flag, then two count-prefixed key/value runs.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class FormState(
    val activityId: String = "",
    var activityName: String = "",
    var ID: String = "",
    val slug: String,
    val serviceLabel: String = "",
    val status: CycleStatus?,
    var isEdit: Boolean = false,
    var order: Map<String, Any> = mutableMapOf(),
    val fieldsSchema: LinkedHashMap<String, Schema> = LinkedHashMap()
) : Parcelable, Serializable {

    /**
     * The maps are built with nullable keys and then cast, because readString can return null.
     * Values in order are read with this class's loader.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else CycleStatus.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        mutableMapOf<String?, Any?>().apply {
            repeat(parcel.readInt()) {
                put(parcel.readString(), parcel.readValue(FormState::class.java.classLoader))
            }
        } as Map<String, Any>,
        LinkedHashMap<String?, Schema>().apply {
            repeat(parcel.readInt()) {
                put(
                    parcel.readString(),
                    Schema.CREATOR.createFromParcel(parcel)
                )
            }
        } as LinkedHashMap<String, Schema>
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityId)
        parcel.writeString(activityName)
        parcel.writeString(ID)
        parcel.writeString(slug)
        parcel.writeString(serviceLabel)
        // A 0/1 flag tells the reader whether a CycleStatus follows. The reader calls
        // CycleStatus.CREATOR directly, so no class name is written.
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            status.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isEdit) 1 else 0)
        // Each map is written as its size followed by its pairs; for example, order {"a" to 1} is
        // written as 1, "a", 1. A value that Parcel.writeValue cannot handle makes the write
        // throw.
        parcel.writeInt(order.size)
        order.forEach {
            parcel.writeString(it.key)
            parcel.writeValue(it.value)
        }
        parcel.writeInt(fieldsSchema.size)
        fieldsSchema.forEach {
            parcel.writeString(it.key)
            it.value.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        val EMPTY = FormState(
            slug = "empty",
            status = CycleStatus.NA
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<FormState> {
            override fun createFromParcel(parcel: Parcel): FormState {
                return FormState(parcel)
            }

            override fun newArray(size: Int): Array<FormState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
