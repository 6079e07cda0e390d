/*
 * Lets Retrofit return null for empty response bodies, handing every non-empty body to the next
 * converter in the chain.
 */
package app.network

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class NullOnEmptyConverterFactory: Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {

        retrofit.nextResponseBodyConverter<ResponseBody>(this, type, annotations)
        val delegate = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)

        return Converter<ResponseBody, Any?> {
            convertIfNotEmpty(delegate, it)
        }
    }

    private fun convertIfNotEmpty(delegate: Converter<ResponseBody, Any>, body: ResponseBody): Any? {
        // Only a length of exactly 0 gives null; an unknown length of -1 still goes to the
        // delegate.
        return if (body.contentLength() == 0L) null else delegate.convert(body)
    }

}
