package app.form3

import android.content.Context
import app.fieldmap.FormSchemaMapper
import app.form.FileUploader
import app.form.FileUploaderImpl
import com.alsavel.model.Service
import com.alsavel.model.FormState
import com.alsavel.model.Step
import com.alsavel.model.request.FieldHandlerRequest
import com.alsavel.model.response.Config
import com.alsavel.model.response.FieldHandlerResponse
import com.alsavel.model.response.SubmitResponse
import com.alsavel.ncedc.ui.form.ServiceViewModel
import kotlinx.coroutines.flow.first
import network.config.FormService
import util.expandNestedSchemas

/**
 * FormService backed by ServiceViewModel. Loads and field handlers use formState.slug, while
 * submit and validate use the slug they are given.
 */
class FormServiceLoader(
    private val formState: FormState, private val model: ServiceViewModel, private val context: Context
) : FormService<SubmitResponse> {
    override suspend fun submitOrder(
        slug: String, orderData: Map<String, Any?>
    ): Result<SubmitResponse?> {
        return model.submitOrder(
            slug, orderData
        )
    }

    override suspend fun validateOrder(
        slug: String, action: String, orderData: Map<String, Any?>
    ): Result<SubmitResponse> {
        return model.validateOrder(
            slug, action, orderData
        )
    }

    override fun validateResult(result: SubmitResponse) {
    }

    override suspend fun getService(): Service {
        // model.selectedService must already be set; otherwise the !! throws.
        return model.selectedService!!
    }

    override suspend fun fetchService(): Result<Service> {
        return model.loadService(
            formState.slug
        )
    }

    override fun isEditing(): Boolean {
        return formState.isEdit
    }

    override fun getFileUploader(): FileUploader {
        return FileUploaderImpl(
            context,
            model.uploadFileUseCase,
            model.createPolicyUseCase,
            model.appConfigLocallyUseCase,
            model.minIoUseCase
        )
    }

    override suspend fun getStep(): Step {
        // Load service
        val service = getService()

        // Find the requested step
        var step: Step? = service.activities?.find { it.activityId == formState.activityId }
            ?.steps?.firstOrNull()
            ?.copy(activityId = formState.activityId)

        // Fallback order: the first step of the matching activity, then the first step of the
        // first activity, then one step built from the service schema (an empty map when null).
        if (step == null) {
            step = service.activities?.firstOrNull()?.steps?.firstOrNull()
                ?: Step(schema = (service.schema ?: LinkedHashMap()).expandNestedSchemas());
        }


        // The returned step always takes appNo, formState.activityId (or "") and the typed fields,
        // whichever fallback produced it.
        val order = formState.order
        // For example, order id 42 gives "42"; a missing id gives "".
        val appNo = order["id"]?.toString().orEmpty()

        // Get app config or default
        val config = model.configFlow.first() ?: Config.DEFAULT

        // Convert the raw server schema into typed fields
        val typedFields = FormSchemaMapper.buildFields(step, order, config)

        // Return the final step

        return step.copy(
            id = appNo, activityId = formState.activityId.orEmpty(), schema = typedFields
        )
    }

    override suspend fun handleField(request: FieldHandlerRequest): FieldHandlerResponse {
        return model.handleField(
            formState.slug, request
        )
    }
}
