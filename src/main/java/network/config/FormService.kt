package network.config

import app.form.FileUploader
import com.alsavel.model.OptionItem
import com.alsavel.model.Service
import com.alsavel.model.Step
import com.alsavel.model.core.ApiResponse
import com.alsavel.model.request.FieldHandlerRequest
import result.ApiResult

/**
 * What a server-defined form needs from its host (service forms, registration, edit profile): the
 * form's schema, its step, where it is sent, lazy options and uploads. FormViewModel.initialize wires one.
 */
interface FormService<T : ApiResponse> {
    /** The service already loaded (by getServiceAsResult). */
    suspend fun getService(): Service

    /** Loads the service's schema; the form shows its loading, form or error state from this. */
    suspend fun getServiceAsResult(): ApiResult<Service>

    /** The step to fill, with saved values put in when editing. */
    suspend fun getStep(): Step

    /** Sends a new request: POST /api/{slug}. */
    suspend fun submit(slug: String, body: Map<String, Any?>): ApiResult<T>

    /** Sends the edited values of an order: PUT /api/{slug}/{orderId}. */
    suspend fun editOrder(slug: String, orderId: String, body: Map<String, Any?>): ApiResult<T>

    /** Options of a lazily loaded field: POST /api/{slug}/fieldHandler. */
    suspend fun getOptions(request: FieldHandlerRequest): ApiResult<List<OptionItem>>

    /** The uploader of the form's files, or null when the form has none. */
    fun getFileUploader(): FileUploader?

    /** True when the form edits an existing order. */
    fun isEditing(): Boolean

    /** What a Fragment host (FormFragment) does with the answer to a sent form. */
    fun onSuccess(data: T) {}
}
