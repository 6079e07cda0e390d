/*
 * Dagger module that assembles the HTTP stack behind ApiService: an OkHttpClient with the app's
 * interceptors and fixed timeouts, a Gson with custom type adapters, and a Retrofit built on both
 * against ApiUrls.baseUrl. No provider is scoped, so each ApiService injection builds a new
 * client, Gson and Retrofit.
 */
package di.module

import app.deserializer.GsonDeserializerAllowedValues
import app.deserializer.GsonDeserializerOptionList
import app.deserializer.GsonDeserializerOrderResult
import app.network.AuthInterceptor
import app.network.LanguageInterceptor
import app.network.LogoutInterceptor
import app.network.NullOnEmptyConverterFactory
import app.remote.ApiService
import com.alsavel.model.AllowedValues
import com.alsavel.model.OptionsList
import com.alsavel.model.OrdersResult
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import network.config.ApiUrls
import java.util.Collections
import java.util.concurrent.TimeUnit

@Module
class NetworkModule {
    @Provides
    fun provideFormService(
        okHttpClient: OkHttpClient,
        gson: Gson,
        nullOnEmptyConverterFactory: NullOnEmptyConverterFactory

    ): ApiService {
        // Retrofit asks converter factories in the order they were added, so
        // NullOnEmptyConverterFactory sees each body first, Scalars then handles String and
        // primitive types, and Gson takes the rest; Gson accepts any type, so adding it earlier
        // would keep the later factories from being reached.
        return Retrofit.Builder().baseUrl(ApiUrls.baseUrl)
            .client(okHttpClient).addConverterFactory(nullOnEmptyConverterFactory)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson)).build()
            .create(ApiService::class.java)

    }

    /**
     * serializeNulls makes Gson write null fields into request JSON instead of dropping them, and
     * the three registered adapters handle AllowedValues, OptionsList and OrdersResult.
     */
    @Provides
    fun provideGson() = GsonBuilder().registerTypeAdapter(

        AllowedValues::class.java, GsonDeserializerAllowedValues()).registerTypeAdapter(
        OptionsList::class.java, GsonDeserializerOptionList()).registerTypeAdapter(
        OrdersResult::class.java, GsonDeserializerOrderResult()).serializeNulls().create()


    @Provides
    fun provideOkHttpClient(
        requestInterceptor: AuthInterceptor,
        noContentInterceptor: LogoutInterceptor,
        languageInterceptor: LanguageInterceptor,
        loggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient {
        // Interceptors run in the order added, so the logger sees the request after auth and
        // language changes, and the LogoutInterceptor, added last, sees each response first;
        // connect, write and read each allow 60 seconds.
        return OkHttpClient.Builder()
            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
            .addInterceptor(requestInterceptor)
            .addInterceptor(languageInterceptor)
            .addInterceptor(loggingInterceptor)
            .addInterceptor(noContentInterceptor)
            .followRedirects(true)
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)

            .build()
    }

    @Provides
    fun provideLoggingInterceptor() = HttpLoggingInterceptor().apply {
        // NONE keeps headers and request and response bodies out of the device log.
        level = HttpLoggingInterceptor.Level.NONE
    }

}
