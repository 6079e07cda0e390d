package repository

import app.remote.FormRemoteDataSource
import com.alsavel.model.OptionItem
import com.alsavel.model.request.FieldHandlerRequest
import com.alsavel.model.response.NotificationItem
import com.alsavel.model.response.SubmitResponse
import result.ApiResult

/**
 * Notifications and form submission for the view models (imported as repository. and notification.);
 * each member is the data source's call of the same job.
 */
class NotificationRepository(private val remote: FormRemoteDataSource) {

    suspend fun getNotifications(): ApiResult<List<NotificationItem>?> = remote.getNotification()

    // POST /api/{slug} has no slot for packageName, so only the fields are sent.
    suspend fun submitForm(slug: String, packageName: String, fields: Map<String, Any?>): ApiResult<SubmitResponse> =
        remote.submit(slug, fields)

    suspend fun fetchFieldOptions(slug: String, request: FieldHandlerRequest): ApiResult<List<OptionItem>> =
        remote.getOptions(slug, request)

    suspend fun submitData(slug: String, fields: Map<String, Any?>): ApiResult<SubmitResponse> =
        remote.submit(slug, fields)
}
