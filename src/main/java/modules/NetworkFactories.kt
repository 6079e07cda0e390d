/*
 * Static provider functions that forward to a NetworkModule instance passed in as the first
 * argument. Unlike the AppModule factories, these need that module object.
 */
package modules

import app.network.AuthInterceptor
import app.network.LanguageInterceptor
import app.network.LogoutInterceptor
import app.network.NullOnEmptyConverterFactory
import app.remote.ApiService
import com.google.gson.Gson
import di.module.NetworkModule
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

// AppComponent's factories over di/module/NetworkModule.kt, one @Provides each.

object ApiServiceFactory {
    /**
     * The API service is built from the client and Gson that OkHttpModule and GsonModule supply,
     * together with NullOnEmptyConverterFactory.
     */
    @JvmStatic fun provide(module: NetworkModule, okHttpClient: OkHttpClient, gson: Gson,
                           nullOnEmptyConverterFactory: NullOnEmptyConverterFactory): ApiService =
        module.provideFormService(okHttpClient, gson, nullOnEmptyConverterFactory)
}

object GsonModule {
    @JvmStatic fun provide(module: NetworkModule): Gson = module.provideGson()
}

object LoggingModule {
    @JvmStatic fun provide(module: NetworkModule): HttpLoggingInterceptor = module.provideLoggingInterceptor()
}

object OkHttpModule {
    /**
     * Parameter names differ from their types: requestInterceptor is the AuthInterceptor and
     * noContentInterceptor is the LogoutInterceptor. They reach the module in this order, with the
     * logging interceptor last.
     */
    @JvmStatic fun provide(module: NetworkModule, requestInterceptor: AuthInterceptor, noContentInterceptor: LogoutInterceptor,
                           languageInterceptor: LanguageInterceptor, loggingInterceptor: HttpLoggingInterceptor): OkHttpClient =
        module.provideOkHttpClient(requestInterceptor, noContentInterceptor, languageInterceptor, loggingInterceptor)
}
