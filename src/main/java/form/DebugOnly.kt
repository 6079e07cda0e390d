package form

import android.util.Log

/** Runs [block] only when debug logging is on for the app's tag. */
inline fun debugOnly(block: () -> Unit) {
    if (Log.isLoggable("eehc", Log.DEBUG)) block()
}
