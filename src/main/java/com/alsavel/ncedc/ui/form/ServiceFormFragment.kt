/*
 * Supplies the generic form fragment with a service-specific handler. Submissions, edits and
 * option lookups go through ServiceViewModel, while the service being filled comes from the
 * activity-scoped MainViewModel. The starting state is read from the SUBMIT_STATE argument, or
 * built empty from SLUG_KEY when that is absent. That state decides editing mode, which activity's
 * step is shown and which order data prefills the fields. After a successful submit the user
 * either gets the cycles sheet or is navigated to the details route, and the injected upload use
 * cases are combined only when a file uploader is requested.
 */
package com.alsavel.ncedc.ui.form

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.fieldmap.FormSchemaMapper
import app.form.FileUploader
import app.form.FileUploaderImpl
import form.FormFragment
import app.form3.FormNavigation
import app.remote.UseCases
import app.settings.AppSettingsUseCases
import com.alsavel.model.CycleStatus
import com.alsavel.model.FormState
import com.alsavel.model.OptionItem
import com.alsavel.model.Service
import com.alsavel.model.core.ApiResponse
import com.alsavel.model.request.FieldHandlerRequest
import com.alsavel.model.response.Config
import com.alsavel.model.response.SubmitResponse
import com.alsavel.model.DetailsState
import com.alsavel.model.Step
import com.alsavel.ncedc.MainViewModel
import cycles.CycleSheetFragment as CyclesBottomSheet
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import network.config.FormService
import result.ApiResult
import util.expandNestedSchemas

class ServiceFormFragment : FormFragment<SubmitResponse>() {

    /**
     * Argument keys: SUBMIT_STATE carries a parcelable FormState, SLUG_KEY a plain service slug.
     */
    companion object {
        const val SUBMIT_STATE = "com.alsavel.ncedc.SUBMIT_STATE"
        const val SLUG_KEY = "com.alsavel.ncedc.SLUG_KEY"
    }

    /**
     * These are lateinit, so reading any of them before injection has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var uploadFileUseCase: UseCases.FileUploadUseCase

    @Inject
    lateinit var appConfigLocallyUseCase: AppSettingsUseCases.AppConfigLocallyUseCase

    @Inject
    lateinit var createPolicyUseCase: UseCases.PostPolicyUseCase

    @Inject
    lateinit var multiPartUploadUseCase: UseCases.UploadUseCase


    /**
     * ViewModel scoped to this fragment.
     */
    private val serviceViewModel: ServiceViewModel by viewModels()

    /**
     * Shared ViewModel scoped to the Activity.
     */
    private val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Only the first emission is read, once per getStep call.
     */
    @Inject
    lateinit var appConfig: Flow<Config>

    /**
     * Read once on first access; null when there are no arguments or no such key.
     */
    private val slug: String? by lazy { arguments?.getString(SLUG_KEY) }

    /**
     * Rebuilt from the arguments on every call rather than cached. Without a bundled state, the
     * fallback has status NA and an empty slug if SLUG_KEY is missing too.
     */
    private fun restoreFormState(): FormState {
        // Retrieve directly from arguments bundle
        val bundled = arguments?.getParcelable(SUBMIT_STATE) as? FormState
        return bundled ?: FormState(slug = slug ?: "", status = CycleStatus.NA)
    }

    /**
     * A new anonymous handler is returned on each call; it keeps no state of its own, so repeated
     * calls such as the one in loadStep behave alike.
     */
    override fun getFormHandler(): FormService<SubmitResponse> {
        return object : FormService<SubmitResponse> {

            override suspend fun submit(
                slug: String,
                data: Map<String, Any?>
            ): ApiResult<SubmitResponse> {
                return serviceViewModel.submitData(slug, data)
            }

            override suspend fun editOrder(
                slug: String,
                id: String,
                data: Map<String, Any?>
            ): ApiResult<SubmitResponse> {
                return serviceViewModel.editOrder(slug, id, data)
            }

            override fun onSuccess(result: SubmitResponse) {
                // A single cycle that skips the request page opens the cycles sheet instead of the
                // details screen. Without a SLUG_KEY argument, the restored state's slug is used.
                if (result.cycles.size == 1 && result.cycles.first().skipRequestPage) {
                    // The sheet is shown only from the callback handed to submitResponse.
                    mainViewModel.submitResponse(result) {
                        CyclesBottomSheet.newInstance(slug ?: restoreFormState().slug, true)
                            .show(childFragmentManager, "com.alsavel.ncedc.ui.history.bottomSheet.CyclesBottomSheet")
                    }
                } else {
                    // Reached with zero cycles, several cycles, or one cycle that keeps the
                    // request page; details open for the returned service slug and ID.
                    val detailsState = DetailsState(
                        slug = result.serviceSlug,
                        ID = result.ID
                    )
                    findNavController().navigate(FormNavigation.createDetailsRoute(detailsState))
                }
            }

            /**
             * Throws NullPointerException if no service has been selected in MainViewModel.
             */
            override suspend fun getService(): Service = mainViewModel.selectedService!!

            override suspend fun getServiceAsResult(): Nothing {
                TODO("Not yet implemented")
            }

            /**
             * Follows the restored state's isEdit flag, so it stays fixed while the arguments do
             * not change.
             */
            override fun isEditing(): Boolean {
                return restoreFormState().isEdit
            }

            /**
             * A new uploader is built per call; requireActivity throws IllegalStateException if
             * the fragment is not attached.
             */
            override fun getFileUploader(): FileUploader {
                return FileUploaderImpl(
                    activity = requireActivity(),
                    uploadFileUseCase = uploadFileUseCase,
                    createPolicyUseCase = createPolicyUseCase,
                    appConfigLocallyUseCase = appConfigLocallyUseCase,
                    multiPartUploadUseCase = multiPartUploadUseCase
                )
            }

            /**
             * Step choice: the first step of the activity whose id matches the state's activityId,
             * stamped with that id; else the first step of the first activity; else a step from
             * the service schema. E.g. activityId "a2" with activities a1 and a2 picks a2's first
             * step, while an unknown id falls back to a1's first step.
             */
            override suspend fun getStep(): Step {
                // Work, including the config read, runs on Dispatchers.IO.
                return withContext(lifecycleScope.coroutineContext + Dispatchers.IO) {
                    val load = getService()
                    val formState = restoreFormState()
                    // Determine which step (and its activityId) to use
                    val step = load.activities
                        ?.firstOrNull { it.activityId == formState.activityId }
                        ?.steps?.firstOrNull()
                        ?.copy(activityID = formState.activityId)
                        ?: load.activities
                            ?.firstOrNull()
                            ?.steps
                            ?.firstOrNull()
                        // Fall back to a step built from the service schema
                        ?: Step(
                            fieldsSchema = expandNestedSchemas(load.schema ?: LinkedHashMap())
                        )
                    // Empty when the order map has no id entry or its value is null.
                    val orderId = formState.order["id"]?.toString().orEmpty()
                    // The schema is replaced by fields built from the chosen step, the saved order
                    // input and the config; activityID becomes empty when the state has none,
                    // overriding the id stamped above.
                    step.copy(
                        fieldsSchema = FormSchemaMapper.buildFields(
                            step = step,
                            allUserInputData = formState.order,
                            appConfig = appConfig.first(),
                        ),
                        orderID = orderId,
                        activityID = formState.activityId.orEmpty()
                    )
                }
            }

            override suspend fun getOptions(request: FieldHandlerRequest): ApiResult<List<OptionItem>> {
                // Uses the restored state's slug, so with no bundled state this is SLUG_KEY or
                // empty.
                val slug = restoreFormState().slug
                return serviceViewModel.fetchFieldOptions(slug, request)
            }
        }
    }

    override suspend fun loadStep(): String {
        // Yields the selected service's translated label, with the same null rule as getService.
        return getFormHandler().getService().labelTranslated
    }

    override fun onBackPressed() {
        // Back goes up the navigation graph instead of the default back handling.
        findNavController().navigateUp()
    }
}
