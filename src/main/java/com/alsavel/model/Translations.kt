/*
 * Wraps a string-to-string map with an index lookup. It is parcelled as a count followed by
 * key-value string pairs, which the private constructor reads back in the same order.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable

data class Translations(
    val translations: HashMap<String, String> = hashMapOf()
) : Parcelable {

    private constructor(parcel: Parcel) :this(
        HashMap<String, String>().apply {
            repeat(parcel.readInt()) {
                // A null key or value read from the parcel becomes an empty string, so two null
                // keys would collapse into one entry.
                put(parcel.readString() ?: "", parcel.readString() ?: "")
            }
        }
    )

    operator fun get(key: String): String? = translations[key]

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeInt(translations.size)
        translations.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Translations> {
        override fun createFromParcel(parcel: Parcel): Translations {
            return Translations(parcel)
        }

        override fun newArray(size: Int): Array<Translations?> {
            return arrayOfNulls(size)
        }
    }
}
