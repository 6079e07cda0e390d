/*
 * Parcels a warning as nothing but its component: writeToParcel hands the parcel to Component, and
 * CREATOR reads one Component back. The two therefore stay in step only while Component's own
 * write and read orders match.
 */
package com.alsavel.model.request

import android.os.Parcel
import android.os.Parcelable

/**
 * One client-hook warning: {"component": {"type": ..., "data": {...}}}, the shape
 * Service.getWarningMessages reads from clientHooksData.
 */
data class Warning(
    val component: Component = Component()
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        component.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Warning> = object : Parcelable.Creator<Warning> {
            override fun createFromParcel(parcel: Parcel): Warning = Warning(
                Component.CREATOR.createFromParcel(parcel)
            )

            // The array starts with null slots for the framework to fill.
            override fun newArray(size: Int): Array<Warning?> = arrayOfNulls(size)
        }
    }
}
