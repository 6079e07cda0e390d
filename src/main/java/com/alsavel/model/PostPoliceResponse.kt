/*
 * Wraps an upload response with its form fields and target URL so that it can be passed in a
 * Parcel. writeToParcel and CREATOR share one layout: the nested response, an entry count, the
 * key/value strings, and then the URL.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.alsavel.model.response.FileUploadResponse
import com.google.gson.annotations.SerializedName

@Keep
data class PostPoliceResponse(
    @SerializedName("data")
    val data: FileUploadResponse,
    @SerializedName("fields")
    val formData: Map<String, String> = emptyMap(),
    val url: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        data.writeToParcel(out, flags)
        // The count tells the reader how many pairs follow; two fields write 2, then key1, value1,
        // key2 and value2.
        out.writeInt(formData.size)
        for (map in formData) {
            out.writeString(map.key)
            out.writeString(map.value)
        }
        out.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<PostPoliceResponse> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): PostPoliceResponse {
            // Fields are read in the exact order writeToParcel wrote them, starting with the
            // nested response.
            val data = FileUploadResponse.createFromParcel(parcel)
            val hmSize = parcel.readInt()
            // Entries are read as written, null keys or values included
            val formData = LinkedHashMap<String?, String?>(hmSize)
            repeat(hmSize) {
                formData[parcel.readString()] = parcel.readString()
            }
            return PostPoliceResponse(data, formData as Map<String, String>, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PostPoliceResponse?> {
            return arrayOfNulls(size)
        }
    }

}
