/*
 * Carries address, email, phone, a list of Location entries and a SocialMedia value, and parcels
 * them field by field. CREATOR must read in the same order: two strings, then the location count
 * and items, then phone, then social media.
 */
package com.alsavel.model.response

import android.os.Parcel
import android.os.Parcelable

data class ContactInformation(
    val Address: String,
    val Email: String,
    val Location: List<Location>,
    val Phone: String,
    val socialMedia: SocialMedia
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Address)
        parcel.writeString(Email)
        // The count lets the reader know how many Location records to rebuild, so it must be
        // written before them.
        parcel.writeInt(this.Location.size)
        this.Location.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(Phone)
        socialMedia.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ContactInformation> {
            override fun createFromParcel(source: Parcel): ContactInformation = ContactInformation(
                source.readString()!!,
                source.readString()!!,
                mutableListOf<com.alsavel.model.response.Location>().apply {
                    val size = source.readInt()
                    repeat(size) { add(com.alsavel.model.response.Location.CREATOR.createFromParcel(source)) }
                },
                source.readString()!!,
                SocialMedia.CREATOR.createFromParcel(source)
            )

            override fun newArray(size: Int): Array<ContactInformation?> = arrayOfNulls(size)
        }
    }
}
