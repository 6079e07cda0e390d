package util

import okhttp3.Call

/** Stands in for Coil's internal lazyCallFactory: a [Call.Factory] made by [initializer] on first use. */
fun lazyCallFactory(initializer: () -> Call.Factory): Call.Factory {
    val factory = lazy(initializer)
    return Call.Factory { factory.value.newCall(it) }
}
