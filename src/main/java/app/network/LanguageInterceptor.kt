/*
 * Sets each request's accept-language header to the language code LocaleManager reports for the
 * context.
 */
package app.network

import android.content.Context
import app.locale.LocaleManager
import okhttp3.Interceptor
import okhttp3.Response

class LanguageInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        var request = chain.request()
        // header() replaces any existing accept-language value instead of adding a second one.
        request = request.newBuilder()
                .header("accept-language", LocaleManager.getLanguageCode(context))
                .build()

        return chain.proceed(request)
    }
}
