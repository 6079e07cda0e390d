/*
 * Converts loosely typed values, Number or String, to numeric types and formats decimals for
 * display. The converters give null for other types and catch parse failures, printing the stack
 * trace instead of throwing.
 */
package app.form

import java.util.Locale

fun formatTwoDecimals(value: Double): String {
    return "%.2f".format(Locale.ENGLISH, value)  // ... -> 10.00
}

fun Any?.toDoubleOrNull(): Double? {
    return try {
        when (this) {
            is Number -> toDouble()
            is String -> toDouble()
            else -> null
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun Any?.toIntOrNull(): Int? {
    return try {
        when (this) {
            is Number -> toInt()
            is String -> toInt()
            else -> null
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun Any?.toLongOrNull(): Long? {
    return try {
        when (this) {
            is Number -> toLong()
            is String -> toLong()
            else -> null
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun Any?.toLongString(): String? {
    return try {
        when (this) {
            is Number -> toLong().toString()
            is String -> toLong().toString()
            else -> null
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // On failure the receiver's own text comes back: the string "12.7" stays "12.7", whereas
        // the number 12.7 becomes "12".
        toString()
    }
}
