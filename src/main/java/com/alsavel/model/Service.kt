/*
 * Holds one service's settings as read from JSON by Gson, and carries them between Android
 * components as a Parcelable. The translated getters look up the raw label or description in
 * translations. getWarningMessages turns nested hook maps in clientHooksData into WarningData
 * items. writeToParcel and CREATOR.createFromParcel share one format: fields go in a fixed order,
 * each nullable nested object or map starts with a 0/1 presence flag, and maps also carry their
 * size, so the two methods must change together.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable
import com.alsavel.model.request.WarningData
import com.google.gson.annotations.SerializedName

/**
 * Gson fills slug from either the "serviceSlug" or the "userSlug" key.
 */
data class Service(
    val id: String = "",
    val logo: String? = "",
    @SerializedName("serviceLabel") val label: String = "",
    @SerializedName(value = "serviceSlug", alternate = ["userSlug"]) val slug: String = "",
    @SerializedName("hideServiceTable") val hideServiceTable: Boolean = false,
    @SerializedName("deactivated") val deactivated: Boolean = false,
    @SerializedName("tour") val tour: Tour? = null,
    @SerializedName("activities") val activities: Activities? = null,
    @SerializedName("paymentInAdvance") val paymentInAdvance: Boolean = false,
    val description: String? = "",
    @SerializedName("schema") val schema: LinkedHashMap<String, Schema>? = linkedMapOf(),
    @SerializedName("disabledOn") val disabledOn: List<String>? = emptyList(),
    val clientHooksData: Map<String, Any?>? = emptyMap(),
    @SerializedName("translations") val translations: Translations? = null
) : Parcelable {

    /**
     * Falls back to the raw label when translations is null or has no entry for it.
     */
    val labelTranslated: String
        get() = translations?.get(label) ?: label

    /**
     * A null description is looked up as "", and "Missing" is returned only when both the lookup
     * and description give null.
     */
    val descriptionTranslated: String
        get() = translations?.get(description.orEmpty()) ?: description ?: "Missing"

    /**
     * Keys whose hook entry lacks a component map or its data map are dropped, so the result can
     * be shorter than keys. A missing url or mobilePath becomes an empty map and still yields a
     * warning.
     */
    fun getWarningMessages(keys: List<String>): List<WarningData> = keys.mapNotNull { key ->
        (clientHooksData?.get(key) as? Map<*, *>)?.get("component")?.let { component ->
            ((component as? Map<*, *>)?.get("data") as? Map<*, *>)?.let { componentData ->
                (componentData["url"] as? Map<*, *> ?: emptyMap<String, Any>()).let { componentUrlMap ->
                    (componentUrlMap["mobilePath"] as? Map<*, *> ?: emptyMap<String, Any>()).let { componentMobilePathMap ->

                        // Generate navigation route, if needed
                        val deepLink = if (componentMobilePathMap.isNotEmpty()) {
                            (componentMobilePathMap["service"] as? Map<*, *> ?: emptyMap<String, Any>()).let { componentMobilePathMapService ->
                                "${componentMobilePathMapService["action"]}/${componentMobilePathMapService["slug"]}/${componentUrlMap["text"]}"
                            }
                        } else {
                            ""
                        }
                        // type and text become the string "null" when absent, while the url text
                        // falls back to "".
                        WarningData(componentData["type"].toString(), componentData["text"].toString(), deepLink, (componentUrlMap["text"] ?: "").toString())
                    }
                }
            }
        }
    }

    override fun describeContents() = 0

    /**
     * Booleans are written as 1/0 ints, and the order here is the order in which createFromParcel
     * reads.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(logo)
        out.writeString(label)
        out.writeString(slug)
        out.writeInt(if (hideServiceTable) 1 else 0)
        out.writeInt(if (deactivated) 1 else 0)
        if (tour == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            tour.writeToParcel(out, flags)
        }
        // activities goes through Java serialization, and createFromParcel casts it back.
        out.writeSerializable(activities)
        out.writeInt(if (paymentInAdvance) 1 else 0)
        out.writeString(description)
        // Entries follow the LinkedHashMap's order, so the rebuilt map keeps the same key order.
        if (schema == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(schema.size)
            for ((key, value) in schema) {
                out.writeString(key)
                value.writeToParcel(out, flags)
            }
        }
        out.writeStringList(disabledOn)
        if (clientHooksData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(clientHooksData.size)
            for ((key, value) in clientHooksData) {
                out.writeString(key)
                // Each value must be a type Parcel.writeValue can marshal, or writing throws.
                out.writeValue(value)
            }
        }
        if (translations == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            translations.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Service> {
        override fun createFromParcel(parcel: Parcel) = Service(
            parcel.readString()!!, // id
            parcel.readString(), // logo
            parcel.readString()!!, // label
            parcel.readString()!!, // slug
            parcel.readInt() != 0, // hideServiceTable
            parcel.readInt() != 0, // deactivated
            if (parcel.readInt() == 0) null else Tour.CREATOR.createFromParcel(parcel), // tour
            parcel.readSerializable() as Activities?, // activities
            parcel.readInt() != 0, // paymentInAdvance
            parcel.readString(), // description
            if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
                LinkedHashMap<String, Schema>(count).apply {
                    repeat(count) { put(parcel.readString()!!, Schema.CREATOR.createFromParcel(parcel)) }
                }
            }, // schema
            parcel.createStringArrayList(), // disabledOn
            if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
                LinkedHashMap<String, Any?>(count).apply {
                    // Values are read with this class's class loader, and the map comes back as a
                    // LinkedHashMap whatever Map type was written.
                    repeat(count) { put(parcel.readString()!!, parcel.readValue(Service::class.java.classLoader)) }
                }
            }, // clientHooksData
            if (parcel.readInt() == 0) null else Translations.CREATOR.createFromParcel(parcel) // translations
        )

        override fun newArray(size: Int): Array<Service?> = arrayOfNulls(size)
    }
}
