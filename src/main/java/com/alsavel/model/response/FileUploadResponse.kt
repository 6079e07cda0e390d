/*
 * Describes an uploaded file that Gson maps from JSON and that Android carries between components
 * as a Parcelable. writeToParcel and the parcel constructor must keep the same field order,
 * because a Parcel holds values only by position. The CREATOR companion rebuilds instances by
 * calling the parcel constructor.
 */
package com.alsavel.model.response

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class FileUploadResponse(
    @SerializedName("activityId")
    val activityId: String = "",
    @SerializedName("createdAt")
    val createdAt: String = "",
    @SerializedName("fileName")
    val fileName: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("mime")
    val mime: String = "",
    @SerializedName("model")
    val serviceSlug: String = "",
    @SerializedName("storedFileName")
    val storedFileName: String = "",
    @SerializedName("byteLength")
    val byteLength: Float? = 0f,
    @SerializedName("updatedAt")
    val updatedAt: String = "",
    @SerializedName("url")
    val url: String = "",
    @SerializedName("userId")
    val userId: String = ""
) : Parcelable {
    /**
     * Each readString() result is asserted non-null with !!, so this constructor only accepts a
     * parcel whose strings were all written non-null by writeToParcel, and throws otherwise.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        // a leading 0 marks a null byteLength
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityId)
        parcel.writeString(createdAt)
        parcel.writeString(fileName)
        parcel.writeString(id)
        parcel.writeString(mime)
        parcel.writeString(serviceSlug)
        parcel.writeString(storedFileName)
        // The int flag lets a null byteLength survive the round trip. For example, null writes
        // just 0, while 2048f writes 1 and then 2048f, which matches the constructor's check.
        if (byteLength == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(byteLength)
        }
        parcel.writeString(updatedAt)
        parcel.writeString(url)
        parcel.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FileUploadResponse> {
        override fun createFromParcel(parcel: Parcel): FileUploadResponse {
            return FileUploadResponse(parcel)
        }

        override fun newArray(size: Int): Array<FileUploadResponse?> {
            return arrayOfNulls(size)
        }
    }
}
