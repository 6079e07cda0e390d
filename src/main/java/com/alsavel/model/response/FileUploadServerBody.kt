/*
 * Describes a server-side file record that Gson reads from JSON and that Android parcels as a
 * Parcelable. The parcel constructor reads the same six fields in the order writeToParcel writes
 * them, and done travels as the int 1 or 0.
 */
package com.alsavel.model.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FileUploadServerBody(
    val done: Boolean = true,
    @SerializedName("fileFieldKey")
    val fileFieldKey: String = "",
    @SerializedName("fileID")
    val fileID: String = "",
    @SerializedName("fileName")
    val fileName: String = "",
    @SerializedName("storedFileName")
    val storedFileName: String = "",
    @SerializedName("url")
    val url: String = ""
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * The suffix match is case-sensitive, so report.pdf counts as a PDF while REPORT.PDF does not.
     */
    fun isPdfFile() = fileName.endsWith(".pdf")
    /**
     * Builds a link by plain concatenation with no separator added. For example, fileUrl "base/"
     * with storedFileName "a1.png" gives "base/a1.png", so fileUrl must already end with any
     * separator it needs.
     */
    fun url(fileUrl: String) = "$fileUrl$storedFileName"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (done) 1 else 0)
        parcel.writeString(fileFieldKey)
        parcel.writeString(fileID)
        parcel.writeString(fileName)
        parcel.writeString(storedFileName)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FileUploadServerBody> {
        override fun createFromParcel(parcel: Parcel): FileUploadServerBody {
            return FileUploadServerBody(parcel)
        }

        override fun newArray(size: Int): Array<FileUploadServerBody?> {
            return arrayOfNulls(size)
        }
    }
}
