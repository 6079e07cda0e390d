/*
 * Converts a server ErrorResponse into the shared ErrorBody, copying its fields and turning each
 * detail into an ErrorDetail; null details become an empty list.
 */
package app.remote

import com.alsavel.model.response.ErrorResponse
import result.ErrorBody
import result.ErrorDetail

object ErrorResponseMapper {
    fun toErrorInfo(from: ErrorResponse): ErrorBody {
        return ErrorBody(
            code = from.code,
            message = from.message,
            details = from.details?.map {
                ErrorDetail(
                    name = it.name,
                    message = it.message
                )
            } ?: emptyList(),
            statusCode = from.statusCode,
            retryAt = from.retryAt
        )
    }
}
