package app.fetch

import okhttp3.Call
import okhttp3.HttpUrl

/** Stands in for Coil's internal HttpFetcher: fetches data of type [T] as an [HttpUrl] through [callFactory]. */
abstract class CallFetcher<T : Any>(protected val callFactory: Call.Factory) {
    abstract fun key(data: T): String?

    abstract fun T.map(): HttpUrl
}
