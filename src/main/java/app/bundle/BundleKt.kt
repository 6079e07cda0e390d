/*
 * Converts key/value pairs into an Android Bundle by choosing each typed put method from the
 * value's runtime type. The checks run in a fixed order: scalars, references, primitive arrays,
 * object arrays (chosen by their reflected element type), then Serializable, and last the binder
 * and size types, which are accepted only on new enough API levels. Any other type throws
 * IllegalArgumentException naming the type and the key.
 */
package app.bundle

import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import java.io.Serializable

/**
 * Returns a new [Bundle] with the given key/value pairs as elements.
 */
fun bundleOf(vararg pairs: Pair<String, Any?>) = Bundle(pairs.size).apply {
    // Pairs are stored in order, so if a key repeats, the later value replaces the earlier one.
    for ((key, value) in pairs) {
        when (value) {
            null -> putString(key, null) // Any nullable type will suffice.

            // Scalars
            is Boolean -> putBoolean(key, value)
            is Byte -> putByte(key, value)
            is Char -> putChar(key, value)
            is Double -> putDouble(key, value)
            is Float -> putFloat(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Short -> putShort(key, value)

            // References
            is Bundle -> putBundle(key, value)
            is CharSequence -> putCharSequence(key, value)
            is Parcelable -> putParcelable(key, value)

            // Scalar arrays
            is BooleanArray -> putBooleanArray(key, value)
            is ByteArray -> putByteArray(key, value)
            is CharArray -> putCharArray(key, value)
            is DoubleArray -> putDoubleArray(key, value)
            is FloatArray -> putFloatArray(key, value)
            is IntArray -> putIntArray(key, value)
            is LongArray -> putLongArray(key, value)
            is ShortArray -> putShortArray(key, value)

            // Reference arrays
            is Array<*> -> {
                // Every array class has a component type, so the !! cannot fail. The type comes
                // from how the array was created, not from its contents: arrayOf("a") has String,
                // but an Array<Any> holding strings has Object and reaches the else branch.
                val componentType = value::class.java.componentType!!
                @Suppress("UNCHECKED_CAST") // Checked by reflection.
                when {
                    // Parcelable is tested first, so an element type that is both Parcelable and
                    // Serializable is stored as a Parcelable array.
                    Parcelable::class.java.isAssignableFrom(componentType) -> {
                        putParcelableArray(key, value as Array<Parcelable>)
                    }
                    // String must be tested before CharSequence, because String is a CharSequence
                    // and string arrays would otherwise go through putCharSequenceArray.
                    String::class.java.isAssignableFrom(componentType) -> {
                        putStringArray(key, value as Array<String>)
                    }
                    CharSequence::class.java.isAssignableFrom(componentType) -> {
                        putCharSequenceArray(key, value as Array<CharSequence>)
                    }
                    // Boxed arrays such as Array<Int> land here, because their component type
                    // Integer is Serializable.
                    Serializable::class.java.isAssignableFrom(componentType) -> {
                        putSerializable(key, value)
                    }
                    else -> {
                        val valueType = componentType.canonicalName
                        throw IllegalArgumentException(
                            "Illegal value array type $valueType for key \"$key\""
                        )
                    }
                }
            }

            // Last resort. Also we must check this after Array<*> as all arrays are serializable.
            is Serializable -> putSerializable(key, value)

            else -> when {
                // api 18 might be required for this
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && value is IBinder -> {
                    // Below the SDK check, an IBinder skips this branch and reaches the else
                    // branch, which throws.
                    putBinder(key, value)
                }
                // api 21 might be required for this
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && value is Size -> {
                    putSize(key, value)
                }
                // api 21 might be required for this
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && value is SizeF -> {
                    putSizeF(key, value)
                }
                else -> {
                    // canonicalName is null for anonymous and local classes, so the message can
                    // read "Illegal value type null".
                    val valueType = value::class.java.canonicalName
                    throw IllegalArgumentException(
                        "Illegal value type $valueType for key \"$key\""
                    )
                }
            }
        }
    }
}
