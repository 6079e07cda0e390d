/*
 * Pairs a picked image's uuid and path with its upload result, if any, and moves all three through
 * a Parcel.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable

import com.alsavel.model.response.FileUploadServerBody

data class SelectedImage(
    val uuid: String,
    val path: String,
    var fileUploadResponse: FileUploadServerBody? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uuid)
        out.writeString(path)
        // An int flag of 0 or 1 marks whether an upload body follows, so a null result takes no
        // further space.
        if (fileUploadResponse == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            fileUploadResponse?.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<SelectedImage> {
        override fun createFromParcel(parcel: Parcel): SelectedImage {
            // The third argument reads that flag and parses a nested body only when the flag is
            // not 0.
            return SelectedImage(
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null
                else FileUploadServerBody.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SelectedImage?> {
            return arrayOfNulls(size)
        }
    }
}
