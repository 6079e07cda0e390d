/*
 * Backs a service form screen: loadService fetches a schema by slug on the IO dispatcher and
 * caches it in service, fetchFieldOptions gets choices for a field, and submitForm, submitData and
 * editOrder send field values through the remote data source. Only getServiceSchema and repo are
 * called by the methods here. No method depends on another having run first.
 */
package com.alsavel.ncedc.ui.form

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alsavel.model.OptionItem
import com.alsavel.model.Service
import com.alsavel.model.request.FieldHandlerRequest
import com.alsavel.model.response.Config
import com.alsavel.model.response.SubmitResponse
import result.ApiResult
import result.isSuccess
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import app.remote.FormRemoteDataSource
import app.remote.UseCases.FileUploadUseCase
import app.remote.UseCases.PostPolicyUseCase
import app.remote.UseCases.ServiceBySlugUseCase
import app.remote.UseCases.UploadUseCase
import app.settings.AppSettingsUseCases.AppConfigLocallyUseCase

class ServiceViewModel(
    private val getServiceSchema: ServiceBySlugUseCase,
    private val repo: FormRemoteDataSource,
    val uploadFileUseCase: FileUploadUseCase,
    val createPolicyUseCase: PostPolicyUseCase,
    val appConfigLocallyUseCase: AppConfigLocallyUseCase,
    val multiPartUploadUseCase: UploadUseCase,
    val appConfig: Flow<Config?>,
    private val ioDispatcher: CoroutineDispatcher,
    dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Null until a loadService call succeeds; a later failed load keeps the previous schema.
     */
    var service: Service? = null

    /**
     * Makes the same repo.submit call as submitData.
     */
    suspend fun submitForm(
        slug: String,
        packageName: String,
        fields: Map<String, Any?>,
    ): ApiResult<SubmitResponse> {
        // POST /api/{slug} has no slot for packageName, so only the fields are sent.
        return repo.submit(slug, fields)
    }

    suspend fun fetchFieldOptions(
        slug: String,
        request: FieldHandlerRequest
    ): ApiResult<List<OptionItem>> {
        // The slug and request are passed through unchanged, and the repository's result is
        // returned as is.
        return repo.getOptions(slug, request)
    }

    // Loads the service schema on the IO dispatcher and remembers it when the call succeeds.
    suspend fun loadService(slug: String): ApiResult<Service> {
        // Adding ioDispatcher replaces the dispatcher in viewModelScope's context, so the use case
        // runs on the IO dispatcher.
        return withContext(context = viewModelScope.coroutineContext + ioDispatcher) {
            val result = getServiceSchema(ServiceBySlugUseCase.Params(slug = slug))
            if (result.isSuccess) {
                // The cast holds only because isSuccess was checked first.
                service = (result as ApiResult.Success<Service>).data
            }
            // Both success and failure are returned to the caller.
            result
        }
    }

    /**
     * Sends only the slug and the field map.
     */
    suspend fun submitData(
        slug: String,
        fields: Map<String, Any?>,
    ): ApiResult<SubmitResponse> {
        return repo.submit(slug, fields)
    }

    /** PUT /api/{slug}/{orderId} with the edited values of an existing order. */
    @Suppress("UNCHECKED_CAST")
    suspend fun editOrder(
        slug: String,
        orderId: String,
        fields: Map<String, Any?>,
    ): ApiResult<SubmitResponse> = repo.editOrder(slug, orderId, fields as Map<String, Any>)
}
