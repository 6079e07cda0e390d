/*
 * Adapts ServiceViewModel to the FormService interface, taking the slug, activity id, order values
 * and edit flag from formState. Submitting, editing, loading the service and fetching options all
 * delegate to the view model, while getStep builds the step that the form shows. getStep reads the
 * service through getService, so the service must be loaded before a step is requested.
 */
package app.form3

import android.content.Context
import app.fieldmap.FormSchemaMapper
import app.form.FileUploader
import app.form.FileUploaderImpl
import com.alsavel.model.OptionItem
import com.alsavel.model.Service
import com.alsavel.model.FormState
import com.alsavel.model.Step
import com.alsavel.model.request.FieldHandlerRequest
import com.alsavel.model.response.Config
import com.alsavel.model.response.SubmitResponse
import com.alsavel.ncedc.ui.form.ServiceViewModel
import kotlinx.coroutines.flow.first
import network.config.FormService
import result.ApiResult
import util.expandNestedSchemas

class FormServiceLoader(
    private val formState: FormState, private val model: ServiceViewModel, private val context: Context
) : FormService<SubmitResponse> {
    /**
     * The slug comes from the caller, not from formState.
     */
    override suspend fun submit(
        slug: String, body: Map<String, Any?>
    ): ApiResult<SubmitResponse> {
        return model.submitData(
            slug, body
        )
    }

    override suspend fun editOrder(
        slug: String, orderId: String, body: Map<String, Any?>
    ): ApiResult<SubmitResponse> {
        return model.editOrder(
            slug, orderId, body
        )
    }

    fun validateResult(result: SubmitResponse) {
    }

    override suspend fun getService(): Service {
        // model.service must already be set (by getServiceAsResult); otherwise the !! throws.
        return model.service!!
    }

    override suspend fun getServiceAsResult(): ApiResult<Service> {
        return model.loadService(
            formState.slug
        )
    }

    override fun isEditing(): Boolean {
        return formState.isEdit
    }

    /**
     * Each call builds a new FileUploaderImpl from the context and the view model's upload,
     * policy, config and multipart use cases.
     */
    override fun getFileUploader(): FileUploader {
        return FileUploaderImpl(
            context,
            model.uploadFileUseCase,
            model.createPolicyUseCase,
            model.appConfigLocallyUseCase,
            model.multiPartUploadUseCase
        )
    }

    /**
     * Uses the first step of the activity whose id matches formState.activityId, then maps its
     * fields using the order and the app config. appConfig.first() suspends until the flow emits,
     * and a null config falls back to Config.DEFAULT. The returned copy carries the order id, the
     * activity id (empty when null) and the typed fields.
     */
    override suspend fun getStep(): Step {
        // Load service
        val service = getService()

        // Find the requested step
        var step: Step? = service.activities?.find { it.activityId == formState.activityId }
            ?.steps?.firstOrNull()
            ?.copy(activityID = formState.activityId)

        // With no matching activity, the first activity's first step is used. With no activities
        // or steps at all, a step is built from the expanded service schema, or from an empty map
        // when the schema is null.
        if (step == null) {
            step = service.activities?.firstOrNull()?.steps?.firstOrNull()
                ?: Step(fieldsSchema = expandNestedSchemas(service.schema ?: LinkedHashMap()))
        }


        val order = formState.order
        // A missing "id" entry gives an empty order id.
        val appNo = order["id"]?.toString().orEmpty()

        // Get app config or default
        val config = model.appConfig.first() ?: Config.DEFAULT

        // Convert the raw server schema into typed fields
        val typedFields = FormSchemaMapper.buildFields(step, order, config)

        // Return the final step

        return step.copy(
            orderID = appNo, activityID = formState.activityId.orEmpty(), fieldsSchema = typedFields
        )
    }

    override suspend fun getOptions(request: FieldHandlerRequest): ApiResult<List<OptionItem>> {
        return model.fetchFieldOptions(
            formState.slug, request
        )
    }
}
