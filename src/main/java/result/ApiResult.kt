package result

/**
 * The outcome of a remote or local call: Success with its data, Error with what is known of the
 * failure (the server's error body and the HTTP status where there was one), or Loading.
 */
sealed class ApiResult<out T> {
    open val data: T? get() = null

    data class Success<out T>(override val data: T) : ApiResult<T>()

    data class Error(
        val exception: Throwable? = null,
        val errorInfo: ErrorBody? = null,
        val code: Int? = null
    ) : ApiResult<Nothing>()

    object Loading : ApiResult<Nothing>()
}

val ApiResult<*>.isSuccess: Boolean get() = this is ApiResult.Success

val ApiResult<*>.asError: ApiResult.Error? get() = this as? ApiResult.Error

data class ErrorBody(
    val code: String = "",
    val message: String = "",
    val details: List<ErrorDetail> = emptyList(),
    val statusCode: Int = 0,
    /** When a refused resend may be asked again (epoch ms), for NOT_ALLOWED_RESEND. */
    val retryAt: Long = 0
)

data class ErrorDetail(val name: String? = null, val message: String? = null)
