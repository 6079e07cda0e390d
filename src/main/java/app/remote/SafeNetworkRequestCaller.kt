/*
 * Runs a remote call on the data source's dispatcher and turns its outcome into an ApiResult
 * instead of letting it throw. HTTP failures try to parse the error body with the source's gson.
 */
package app.remote

import com.alsavel.model.response.ErrorResponse
import result.ApiResult
import result.ErrorBody
import kotlinx.coroutines.withContext
import retrofit2.HttpException

suspend fun <T> RemoteDataSource.request(block: suspend () -> T): ApiResult<T> {
    return withContext(dispatcher) {
        try {
            ApiResult.Success(block())
        } catch (e: Exception) {
            when (e) {
                is HttpException -> {
                    // string() consumes the one-shot error body; a missing response or body gives
                    // null.
                    val rawResponse = e.response()?.errorBody()?.string()
                    try {
                        // The status code defaults to 0 when the exception carries no response.
                        val code = e.response()?.code() ?: 0
                        // An empty body or unexpected JSON ends in the inner catch, which keeps
                        // the HTTP exception and its status code with an empty ErrorBody.
                        val error = gson.fromJson(
                            rawResponse,
                            ErrorResponse::class.java
                        )
                        ApiResult.Error(
                            exception = e,
                            errorInfo = ErrorResponseMapper.toErrorInfo(error),
                            code
                        )
                    } catch (e2: Exception) {
                        ApiResult.Error(
                            exception = e,
                            errorInfo = ErrorBody(),
                            e.response()?.code() ?: 0
                        )
                    }
                }
                else -> {
                    // Any other exception, such as an I/O failure, yields an Error with an empty
                    // ErrorBody and no code argument.
                    ApiResult.Error(exception = e, errorInfo = ErrorBody())
                }
            }
        }
    }
}
