/*
 * Adds an Authorization header with the stored access token to each outgoing request, blocking the
 * OkHttp thread on the io dispatcher while the token is fetched.
 */
package app.network

import app.settings.AppSettingsUseCases.GetAccessTokenUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(
    private val getAccessTokenUseCase: GetAccessTokenUseCase,
    private val ioDispatcher: CoroutineDispatcher
) : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val accessToken: String? = runBlocking(context = ioDispatcher) {
      getAccessTokenUseCase.doWorkResult().data
    }

    val request = chain.request()
        .newBuilder()
        .addHeader("Authorization", "${accessToken.orEmpty()}")
        .build()
    val response = chain.proceed(request)

    return response
  }
}
