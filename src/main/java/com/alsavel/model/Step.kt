/*
 * Holds one step's field schemas, keyed by field id in insertion order, plus its meta fields, and
 * parcels them. writeToParcel writes orderID, activityID and name, then each map and list as a
 * size followed by its items, and CREATOR reads them back in that same order. The extension
 * functions find fields: findField and get prefer an exact key and fall back to a unique substring
 * match, label reads only an exact key, and set writes under the exact key.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class Step(
    @Expose(serialize = false, deserialize = false) val orderID: String = "",
    @Expose(serialize = false, deserialize = false) val activityID: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("fieldsSchema") val fieldsSchema: LinkedHashMap<String, Schema> = linkedMapOf(),
    val metaFields: List<MetaField> = listOf()
) : Parcelable {

    override fun describeContents() = 0

    // 1- Write values into the parcel
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(orderID)
        out.writeString(activityID)
        out.writeString(name)
        // No presence flags are needed because both collections are non-null; the count tells the
        // reader how many entries follow.
        out.writeInt(fieldsSchema.size)
        for ((key, value) in fieldsSchema) {
            out.writeString(key)
            value.writeToParcel(out, flags)
        }
        out.writeInt(metaFields.size)
        for (field in metaFields) {
            field.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Step> {
        override fun createFromParcel(parcel: Parcel) = Step(
            parcel.readString()!!, // orderID
            parcel.readString()!!, // activityID
            parcel.readString()!!, // name
            parcel.readInt().let { count ->
                LinkedHashMap<String, Schema>(count).apply {
                    repeat(count) { put(parcel.readString()!!, Schema.CREATOR.createFromParcel(parcel)) }
                }
            }, // fieldsSchema
            parcel.readInt().let { count ->
                ArrayList<MetaField>(count).apply {
                    repeat(count) { add(MetaField.CREATOR.createFromParcel(parcel)) }
                }
            } // metaFields
        )

        override fun newArray(size: Int): Array<Step?> = arrayOfNulls(size)
    }
}

/**
 * The field under the exact key, else the one key holding the uuid anywhere (substring). No match or
 * several substring matches throws IllegalStateException.
 */
fun Step.findField(uuid: String): Schema {
    // With keys "f1" and "f1-b", uuid "f1" returns "f1" by exact match, uuid "1-b" returns "f1-b",
    // and uuid "f" throws because both keys contain it.
    val matchingEntries = fieldsSchema.filter { (key, _) -> key == uuid }
        .ifEmpty { fieldsSchema.filter { (key, _) -> key.contains(uuid) } }

    return when {
        matchingEntries.isEmpty() -> error("You are asking for field that doesn't exist: $uuid")
        matchingEntries.size > 1 -> error("There are many candidate fields that contains this UUID: $uuid")
        else -> matchingEntries.values.single()
    }
}

/**
 * Same rule as findField (exact key first, then substring), and it throws the same way on zero or
 * several matches.
 */
operator fun Step.get(uuid: String): Schema = getEntry(uuid).second

/**
 * Also returns the matched key; get keeps only the schema.
 */
private fun Step.getEntry(fieldId: String): Pair<String, Schema> {
    val matchingEntries = fieldsSchema.filter { (key, _) -> key == fieldId }
        .ifEmpty { fieldsSchema.filter { (key, _) -> key.contains(fieldId) } }

    return when {
        matchingEntries.isEmpty() -> error("You are asking for field that doesn't exist: $fieldId")
        matchingEntries.size > 1 -> error("There are many candidate fields that match this UUID: $fieldId")
        else -> matchingEntries.keys.single() to matchingEntries.values.single()
    }
}

/**
 * Exact key only: there is no substring fallback, and a miss returns "" instead of throwing.
 */
fun Step.label(uuid: String): String = fieldsSchema[uuid]?.label ?: ""
/**
 * Writes under the exact key into the existing map, so a uuid that only matched by substring adds
 * a new entry rather than replacing that field.
 */
operator fun Step.set(uuid: String, newItem: Schema) { fieldsSchema[uuid] = newItem }
