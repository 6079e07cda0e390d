package app.fetch

import okhttp3.Call
import okhttp3.HttpUrl

/** Loads [HttpUrl] data through the given [Call.Factory]. */
class HttpUrlFetcher(callFactory: Call.Factory) : CallFetcher<HttpUrl>(callFactory) {

    /**
     * Key is the full URL text, query and fragment included.
     */
    override fun key(data: HttpUrl) = data.toString()
    override fun HttpUrl.map(): HttpUrl = this
}
