/*
 * The outcome of fetching a Service: Success holds the service, Empty means nothing was returned,
 * and Error carries a message.
 */
package form

import com.alsavel.model.Service

sealed class ServiceResult {
    data class Success(
        val service: Service
    ) : ServiceResult()

    object Empty : ServiceResult()

    data class Error(
        val error: String
    ) : ServiceResult()
}
