/*
 * Writes to Android's Log. log goes out at info level through Tagged, while debug and error use
 * their own levels. tag lets a caller choose another tag.
 */
package logging

import android.util.Log

/** Debug and error logging under one tag. */
object Logger {
    private const val TAG = "eehc"

    fun log(message: Any?) = tag(TAG).log(message)

    fun debug(message: Any?) = Log.d(TAG, message.toString())

    fun error(message: Any?) = Log.e(TAG, message.toString())

    fun tag(tag: String) = Tagged(tag)

    class Tagged(private val tag: String) {
        fun log(message: Any?) = Log.i(tag, message.toString())
    }
}
