/*
 * Describes a category with its services and a translation map, offers translated views of its
 * name and services, and parcels itself. The translations map is keyed by the untranslated text.
 * nameTranslated and servicesWithTranslatedName therefore look up the original strings and fall
 * back to them when no entry exists. writeToParcel writes the scalar fields, then a service count
 * and each Service, then a translation count and its key/value pairs, then isSelected. The Parcel
 * constructor reads them in exactly that order.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class Category(
    val id: String = "",
    val name: String = "",
    val logo: String = "",
    val description: String = "",
    val hasSubcats: Boolean = false,
    var services: List<Service> = emptyList(),
    val translations: LinkedHashMap<String, String> = LinkedHashMap(),
    @Expose(deserialize = false, serialize = false) var isSelected: Boolean = false
) : Parcelable {

    val nameTranslated: String
        get() = (translations[this.name] ?: this.name)

    /**
     * Returns copies, so the stored services keep their original labels. A null label or
     * description with no translation becomes an empty string.
     */
    val servicesWithTranslatedName: List<Service>
        get() = services.map {
            it.copy(label = translations[it.label] ?: it.label.orEmpty(),
                description = translations[it.description] ?: it.description.orEmpty())
        }.toList()

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        mutableListOf<Service>().apply {
            // The count written by writeToParcel says how many Service records follow. Reading a
            // different number would shift every later field.
            val size: Int = parcel.readInt()
            for (i in 0 until size)
                this.add(Service.createFromParcel(parcel))
        },
        LinkedHashMap<String, String>().apply {
            val translationsSize = parcel.readInt()
            for (i in 0 until translationsSize) {
                put(parcel.readString() ?: "", parcel.readString() ?: "")
            }
        },
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(logo)
        parcel.writeString(description)
        parcel.writeInt((if (hasSubcats) 1 else 0))
        parcel.writeInt(services.size)
        for (service in services) {
            service.writeToParcel(parcel, flags)
        }
        parcel.writeInt(translations.size)
        for (entry in translations.entries){
            parcel.writeString(entry.key)
            parcel.writeString(entry.value)
        }
        parcel.writeInt((if (isSelected) 1 else 0))
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(parcel)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }
}
