/*
 * Holds a slug, label, compiled JSX text and encoded HTML. Gson maps the first three by their
 * @SerializedName keys. All four are parcelled as strings in declaration order, and CREATOR reads
 * them back in that order.
 */
package com.alsavel.model.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Document(
    @SerializedName("slug")
    var slug: String = "",
    @SerializedName("label")
    var label: String = "",
    @SerializedName("compiledJsx")
    var compiledJsx: String = "",
    val encodedHtml: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(slug)
        parcel.writeString(label)
        parcel.writeString(compiledJsx)
        parcel.writeString(encodedHtml)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Document> {
            // The arguments are positional, so reordering the writes or the constructor parameters
            // silently swaps field values.
            override fun createFromParcel(parcel: Parcel): Document = Document(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<Document?> = arrayOfNulls(size)
        }

        /**
         * A single shared instance with all four fields empty.
         */
        val EMPTY = Document()
    }
}
