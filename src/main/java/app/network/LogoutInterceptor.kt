/*
 * Passes each request through unchanged and rewrites 204 responses, so callers receive a JSON body
 * marking a logout.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class LogoutInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().build()
        val response = chain.proceed(request)

        // An empty 204 reply is turned into a 200 carrying a logout marker body
        if (response.code == 204) {
            // Headers and other fields of the original response are kept; only the code and body
            // change.
            return response.newBuilder()
                    .code(200)
                    .body("{\"isLogOut\":true}".toResponseBody("application/json".toMediaTypeOrNull()))
                    .build()
        }
        return response
    }

}
