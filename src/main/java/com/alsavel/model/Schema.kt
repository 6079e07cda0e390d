/*
 * Describes one form field as received in JSON through Gson, with nested child fields held in
 * `schema`, so a whole form is a tree of `Schema` objects. Predicate methods classify a field by
 * combining `type` with `uniforms.type`. `writeToParcel` and `CREATOR` pass a tree across Android
 * components by writing and reading every parceled value in one fixed sequence. A field added to
 * one side must be added to the other at the same position, or every later read is shifted.
 */
package com.alsavel.model

import android.os.Parcel
import android.os.Parcelable
import com.alsavel.model.types.RegExpType
import com.alsavel.model.types.ResponseType
import com.alsavel.model.types.UniformType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Schema(
    @SerializedName("uuid") val uuid: String = "",
    @SerializedName("editable") val editable: Boolean = false,
    @SerializedName("hidden") val hidden: Boolean = false,
    val multiple: Boolean = false,
    @SerializedName("internal") val isInternal: Boolean = false,
    @SerializedName("label") val label: String = "",
    @SerializedName("optional") val optional: Boolean = false,
    @SerializedName("tooltip") val tooltip: String? = "",
    @SerializedName("showField") val showField: Boolean = false,
    @SerializedName("affects") val affects: String? = null,
    @SerializedName("dependentOn") val dependentOn: String? = null,
    @SerializedName("selectedLabel") val selectedLabel: Boolean = false,
    @SerializedName("regExp") val regExp: RegExpType? = null,
    val customRegexError: String? = null,
    val customRegexValue: String? = null,
    val numberType: String? = null,
    val min: Long? = null,
    val max: Long? = null,
    val maximum: Long? = null,
    val minimum: Long? = null,
    @SerializedName("type") val type: ResponseType? = ResponseType.String,
    @SerializedName("uniforms") val uniforms: Uniforms = Uniforms(),
    val postfix: String = "",
    @SerializedName("visible") val visible: Boolean = false,
    @SerializedName("restrictions") val resitrctions: String = "",
    @SerializedName("defaultValue") val defaultValue: Any? = null,
    @SerializedName("allowedValues") val allowedValues: AllowedValues? = null,
    @SerializedName("lazyLoad") val lazyLoad: LazyLoad? = null,
    @SerializedName("conditionalField") val conditionalField: ConditionalField? = null,
    @SerializedName("unique") val unique: Boolean = false,
    @SerializedName("schema") val schema: LinkedHashMap<String, Schema> = linkedMapOf(),
    @Expose(serialize = false, deserialize = false) var ignored: Boolean = false,
    @Expose(serialize = false, deserialize = false) var error: String? = null,
    @Expose(deserialize = false, serialize = false) val selectedImages: MutableList<SelectedImage>? = null,
    @Expose(deserialize = false, serialize = false) val userInputs: ArrayList<Any?>? = arrayListOf(),
    @Expose(serialize = false, deserialize = false) var level: Int = 0,
    // Client-side flags set by util.resetSchemas/setSchemaFlag(s) (registration, edit profile); not parceled.
    @Expose(serialize = false, deserialize = false) val filled: Boolean = false,
    @Expose(serialize = false, deserialize = false) val returned: Boolean = false,
    @Expose(serialize = false, deserialize = false) val forced: Boolean = false,
    @Expose(serialize = false, deserialize = false) val dependent: Boolean = false
) : Parcelable {

    // Splits on a comma followed by one space only, so "a, b" gives ["a", "b"] but "a,b" gives
    // ["a,b"], and the default empty string gives a one-element list holding "".
    fun getRestrictionsTypes(): List<String> {
        return resitrctions.split(", ")
    }

    // Uses OR, so any field whose `type` is `ResponseType.String`, including the default, matches
    // both this and `isTextArea` whatever its uniform type is.
    fun isString() = type == ResponseType.String || uniforms.type == UniformType.Text

    fun isTextArea() = type == ResponseType.String || uniforms.type == UniformType.TextArea

    // Needs both conditions, unlike `isString`, so a String field matches here only when its
    // uniform type is `Select`; `isRadio` follows the same rule for `Radio`.
    fun isSelect() = type == ResponseType.String && uniforms.type == UniformType.Select

    fun isRadio() = type == ResponseType.String && uniforms.type == UniformType.Radio

    fun isFile() = type == ResponseType.File || uniforms.type == UniformType.FileUpload

    fun isLocation() = type == ResponseType.GeoPoint

    fun isLabel() = type == ResponseType.Label && uniforms.type == UniformType.Label

    fun isDate() = type == ResponseType.Date

    fun isObject() = type == ResponseType.Object

    // True for a `CheckBox` uniform even when `type` is not `Array`, and every field that passes
    // `isFlexible` also passes this.
    fun isArray() = uniforms.type == UniformType.CheckBox || type == ResponseType.Array

    fun isFlexible() = type == ResponseType.Array && uniforms.type == UniformType.Flexible

    fun isNumber() = type == ResponseType.Number || uniforms.type == UniformType.Number

    // Booleans go out as 1 or 0 ints. Each nullable value, except the strings, gets a 0 or 1
    // presence int before its data. The write order must match the argument order in
    // `CREATOR.createFromParcel` exactly.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeInt(if (editable) 1 else 0)
        parcel.writeInt(if (hidden) 1 else 0)
        parcel.writeInt(if (multiple) 1 else 0)
        parcel.writeInt(if (isInternal) 1 else 0)
        parcel.writeString(label)
        parcel.writeInt(if (optional) 1 else 0)
        parcel.writeString(tooltip)
        parcel.writeInt(if (showField) 1 else 0)
        parcel.writeString(affects)
        parcel.writeString(dependentOn)
        parcel.writeInt(if (selectedLabel) 1 else 0)

        // Enums travel by constant name and are read back with `valueOf`, so renaming a
        // `RegExpType` or `ResponseType` constant makes older parcels throw on read.
        if (regExp == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(regExp.name)
        }

        parcel.writeString(customRegexError)
        parcel.writeString(customRegexValue)
        parcel.writeString(numberType)

        // Each nullable Long is written as a flag and then the value, so min = 5 writes 1 then 5L,
        // and min = null writes 0 alone. The reader uses the flag to decide whether to read a
        // long.
        if (min == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(min)
        }

        if (max == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(max)
        }

        if (maximum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(maximum)
        }

        if (minimum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(minimum)
        }

        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        }

        // `uniforms` is never null, so it has no presence flag and writes its own fields inline
        // through its own `writeToParcel`.
        uniforms.writeToParcel(parcel, flags)
        parcel.writeString(postfix)
        parcel.writeInt(if (visible) 1 else 0)
        parcel.writeString(resitrctions)
        // `writeValue` tags the value with its runtime type so `readValue` can rebuild it. This
        // works only for types that `Parcel` knows how to write.
        parcel.writeValue(defaultValue)

        if (allowedValues == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            allowedValues.writeToParcel(parcel, flags)
        }

        if (lazyLoad == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            lazyLoad.writeToParcel(parcel, flags)
        }

        if (conditionalField == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            conditionalField.writeToParcel(parcel, flags)
        }

        parcel.writeInt(if (unique) 1 else 0)
        // Writes the child count, then each key followed by its child's complete parcel. Each
        // child's subtree is written before the next key, so the reader must consume entries in
        // the same order.
        parcel.writeInt(schema.size)
        schema.entries.forEach {
            parcel.writeString(it.key)
            it.value.writeToParcel(parcel, flags)
        }
        // `ignored`, `error`, `selectedImages`, `userInputs` and `level` are parceled even though
        // they carry `@Expose` with both directions off.
        parcel.writeInt(if (ignored) 1 else 0)
        parcel.writeString(error)

        // A null list writes only 0. A present list writes 1, then its size, then each image, so
        // an empty list reads back as an empty list and not as null.
        if (selectedImages == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(selectedImages.size)
            selectedImages.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        if (userInputs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(userInputs.size)
            userInputs.forEach {
                parcel.writeValue(it)
            }
        }
        parcel.writeInt(level)
    }

    override fun describeContents(): Int {
       // Returns 0 because the parcel holds no file descriptors.
       return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Schema> = object : Parcelable.Creator<Schema> {
            // Kotlin evaluates named arguments in the order they are written, which makes these
            // reads follow the writer's sequence. The `!!` calls rely on the writer having put
            // non-null strings in those positions. `filled`, `returned`, `forced` and `dependent`
            // are not read here, so they come back as false.
            override fun createFromParcel(parcel: Parcel) = Schema(
                uuid = parcel.readString()!!,
                editable = parcel.readInt() != 0,
                hidden = parcel.readInt() != 0,
                multiple = parcel.readInt() != 0,
                isInternal = parcel.readInt() != 0,
                label = parcel.readString()!!,
                optional = parcel.readInt() != 0,
                tooltip = parcel.readString(),
                showField = parcel.readInt() != 0,
                affects = parcel.readString(),
                dependentOn = parcel.readString(),
                selectedLabel = parcel.readInt() != 0,
                regExp = if (parcel.readInt() == 0) null else RegExpType.valueOf(parcel.readString()!!),
                customRegexError = parcel.readString(),
                customRegexValue = parcel.readString(),
                numberType = parcel.readString(),
                min = if (parcel.readInt() == 0) null else parcel.readLong(),
                max = if (parcel.readInt() == 0) null else parcel.readLong(),
                maximum = if (parcel.readInt() == 0) null else parcel.readLong(),
                minimum = if (parcel.readInt() == 0) null else parcel.readLong(),
                type = if (parcel.readInt() == 0) null else ResponseType.valueOf(parcel.readString()!!),
                uniforms = Uniforms.CREATOR.createFromParcel(parcel),
                postfix = parcel.readString()!!,
                visible = parcel.readInt() != 0,
                resitrctions = parcel.readString()!!,
                defaultValue = parcel.readValue(Schema::class.java.classLoader),
                allowedValues = if (parcel.readInt() == 0) null else AllowedValues.CREATOR.createFromParcel(parcel),
                lazyLoad = if (parcel.readInt() == 0) null else LazyLoad.CREATOR.createFromParcel(parcel),
                conditionalField = if (parcel.readInt() == 0) null else ConditionalField.CREATOR.createFromParcel(parcel),
                unique = parcel.readInt() != 0,
                schema = linkedMapOf<String, Schema>().apply {
                    // The count must be read before any entry. A count of 0 leaves the map empty
                    // and moves on to `ignored`.
                    val size = parcel.readInt()
                    repeat(size) {
                        // The key is read before the recursive `createFromParcel` call, matching
                        // the writer's key-then-child order. The `LinkedHashMap` keeps child order
                        // as it was written.
                        put(
                            parcel.readString()!!,
                            CREATOR.createFromParcel(parcel)
                        )
                    }
                },
                ignored = parcel.readInt() != 0,
                error = parcel.readString(),
                selectedImages = if (parcel.readInt() == 0) null else arrayListOf<SelectedImage>().apply {
                    // The list is always rebuilt as an `ArrayList`, whatever `MutableList`
                    // implementation was parceled.
                    val size = parcel.readInt()
                    repeat(size) {
                        add(SelectedImage.CREATOR.createFromParcel(parcel))
                    }
                },
                userInputs = if (parcel.readInt() == 0) null else arrayListOf<Any?>().apply {
                    val size = parcel.readInt()
                    repeat(size) {
                        // Elements are read with this class's loader, so a custom `Parcelable`
                        // inside `userInputs` must be loadable by it.
                        add(parcel.readValue(Schema::class.java.classLoader))
                    }
                },
                level = parcel.readInt()
            )

            // Gives an array of nulls of the requested size, as the `Parcelable.Creator` interface
            // expects for typed arrays.
            override fun newArray(size: Int): Array<Schema?> {
                return arrayOfNulls(size)
            }
        }
    }

}
