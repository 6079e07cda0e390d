/*
 * Drives a form whose fields come from a server-defined `Step`. `initialize` copies a
 * `FormService`'s functions into the lambda properties, and every load or submit call depends on
 * them being set. The current `Step` in `_step` is the shared state: update methods change that
 * same object in place and post it again, and `schemas` and `warnings` are recomputed from each
 * post. `_service` and `_step` are filled only by `loadService`, so it must run before submitting.
 * `startSubmitting` checks required fields, uploads locally picked files and replaces them with
 * server bodies, then `sendRequest` submits or edits and sends server errors back to individual
 * fields through `updateError`.
 */
package form

import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import result.ApiResult
import result.asError
import com.alsavel.model.OptionItem
import com.alsavel.model.OptionsList
import com.alsavel.model.Schema
import com.alsavel.model.Service
import com.alsavel.model.Step
import com.alsavel.model.findField
import com.alsavel.model.get
import com.alsavel.model.set
import com.alsavel.model.core.ApiResponse
import com.alsavel.model.request.Data
import com.alsavel.model.request.FieldHandlerRequest
import com.alsavel.model.response.FileUploadResponse
import com.alsavel.model.response.FileUploadServerBody
import com.alsavel.model.types.ResponseType
import com.alsavel.model.types.UniformType
import app.form.FileUploader
import app.form.RequiredFieldsCollector
import app.form.collectValues
import app.form.isHidden
import app.form.localizeMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import livedata.ErrorMessageLiveData
import livedata.Event
import logging.Logger
import network.config.FormService
import kotlin.coroutines.CoroutineContext

class FormViewModel<T : ApiResponse> : ViewModel() {

    /**
     * The `SupervisorJob` here replaces `viewModelScope`'s own job in every
     * `launch(backgroundContext)`. A failing child therefore does not cancel its siblings, and
     * those coroutines are not cancelled with the scope, which is why `onCleared` cancels this
     * context itself.
     */
    private val backgroundContext: CoroutineContext = SupervisorJob() + Dispatchers.IO

    private var serviceLoader: FormService<T>? = null

    /**
     * These stay unset until `initialize` assigns them from the loader; calling any method that
     * uses one before then throws `UninitializedPropertyAccessException`.
     */
    lateinit var getService: suspend () -> Service
    lateinit var getServiceAsResult: suspend () -> ApiResult<Service>
    lateinit var getStep: suspend () -> Step
    lateinit var submit: suspend (String, Map<String, Any?>) -> ApiResult<T>
    lateinit var editOrder: suspend (String, String, Map<String, Any?>) -> ApiResult<T>
    lateinit var fieldHandler: suspend (FieldHandlerRequest) -> ApiResult<List<OptionItem>>

    private val _uiState = MutableStateFlow<ServiceResult>(ServiceResult.Empty)
    /**
     * Exposes the mutable flow itself, so observers can also write to it.
     */
    val uiState: MutableStateFlow<ServiceResult> get() = _uiState

    private val _service = MutableLiveData<Service>()

    private val _step = MutableLiveData<Step>()
    val step: LiveData<Step> get() = _step

    private val _result = ErrorMessageLiveData<Event<ApiResult<T>>>()
    val result: ErrorMessageLiveData<Event<ApiResult<T>>> get() = _result

    private val _loading = ErrorMessageLiveData<Boolean>()
    val loading: ErrorMessageLiveData<Boolean> get() = _loading

    /**
     * Carries progress status texts for the current submit, not validation errors; an empty string
     * means no status.
     */
    private val _errors = MutableLiveData<String>("")
    val errors: LiveData<String> get() = _errors

    private val _error = MutableStateFlow<String?>(null)
    val error: MutableStateFlow<String?> get() = _error

    private val _enabled = MutableLiveData(false)

    /**
     * Recomputed on every post of `_step`. Keys containing ".$" and hidden schemas are dropped, so
     * for keys "name" and "items.$.name" only the "name" schema is kept.
     */
    val schemas: LiveData<List<Schema>> = _step.map { step ->
        step.fieldsSchema
            .filterKeys { !it.contains(".\$") }
            .filterValues { !it.isHidden() }
            .values
            .toMutableList()
    }

    /**
     * The `metaFields` paths of the step, or an empty list when the step or its `metaFields` is
     * null.
     */
    val warnings: LiveData<List<String>> = _step.map { getWarningFields(it) ?: emptyList() }

    private var editing: Boolean = false

    var fileUploader: FileUploader? = null

    companion object {
        private const val DEFAULT_ERROR = "حدث خطأ ما"
    }

    /**
     * Meta fields without a path are skipped.
     */
    private fun getWarningFields(step: Step?): List<String>? =
        step?.metaFields?.mapNotNull { it.path }

    /**
     * Runs asynchronously, so the caller returns before the error is applied. A null or empty uuid
     * sends the localized message to the general `error` flow. Otherwise the field is copied with
     * the message localized using its label, and a null message clears that field's error.
     */
    private fun updateError(uuid: String?, message: String?) {
        viewModelScope.launch(backgroundContext) {
            if (uuid.isNullOrEmpty()) {
                showError(message?.localizeMessage())
                return@launch
            }
            val currentStep = _step.value ?: return@launch
            val schema = currentStep[uuid]
            val label = schema?.label.orEmpty()
            // Reads the field's current inputs again so the copy keeps what the user entered.
            val userInputs = _step.value?.let { it[uuid].userInputs }
            currentStep.set(
                uuid, currentStep.findField(uuid).copy(
                    error = message?.localizeMessage(name = label),
                    userInputs = userInputs
                )
            )
            // The same `Step` object is posted again, after being changed in place.
            _step.postValue(currentStep)
        }
    }

    /**
     * Posts a sending status text first. It then returns without a request if `loadService` has
     * not set both the service and the step.
     */
    private suspend fun sendRequest() {
        _errors.postValue("جاري إرسال طلبك")

        val serviceName = _service.value?.slug ?: return
        val currentStep = _step.value ?: return

        // The request body is built from the step's current inputs by `collectValues`.
        val body = collectValues(currentStep).toMap()

        withContext(Dispatchers.IO) {
            // The editing flag chooses between a new submission and an edit of the step's
            // `orderID`.
            val result = if (!isEditing()) {
                submit(serviceName, body)
            } else {
                editOrder(serviceName, currentStep.orderID, body)
            }

            // The result is posted straight away, while `loading` stays true for another 1.5
            // seconds.
            this@FormViewModel.result.postValue(Event(result))
            delay(1500)
            loading.postValue(false)
            if (result is ApiResult.Error) {
                // No HTTP answer (status 0 or none), or an answer naming no field, is shown as one
                // general message. Otherwise each detail goes to its field.
                val details = result.errorInfo?.details.orEmpty()
                if ((result.code ?: 0) == 0 || details.isEmpty()) {
                    // Uses the server message localized when it is non-empty, otherwise the
                    // exception's message, otherwise the default text.
                    showError(result.errorInfo?.message?.takeIf { it.isNotEmpty() }?.localizeMessage()
                        ?: result.exception?.localizedMessage ?: DEFAULT_ERROR)
                } else {
                    // field errors are keyed by a dotted path whose last part is the field uuid
                    details.forEach {
                        // A name "fields.0.abc" sends the error to field "abc". A null name
                        // becomes "", whose last part is "", so `updateError` shows that message
                        // as a general error.
                        updateError(it.name.orEmpty().split(".").last(), it.message)
                    }
                }
            }
        }
    }

    private suspend fun uploadFile(
        activityId: String,
        slug: String,
        uuid: String,
        uri: Uri
    ): ApiResult<FileUploadResponse>? {
        // Returns null when no uploader was supplied; `startSubmitting` counts that as a failed
        // upload.
        val uploader = fileUploader ?: return null
        return uploader.upload(activityId, slug, uuid, uri)
    }

    fun setEditing(value: Boolean) {
        editing = value
    }

    fun isEditing(): Boolean {
        return editing
    }

    /**
     * Wires the loader's data functions and file uploader into this view model
     * and loads the service result.
     */
    fun initialize(loader: FormService<T>) {
        this.serviceLoader = loader

        getService = loader::getService
        getServiceAsResult = loader::getServiceAsResult
        getStep = loader::getStep
        submit = loader::submit
        this@FormViewModel.fileUploader = loader.getFileUploader()
        // The loader's editing flag replaces any value set earlier through `setEditing`.
        this@FormViewModel.editing = loader.isEditing()
        this@FormViewModel.editOrder = loader::editOrder
        this@FormViewModel.fieldHandler = loader::getOptions

        // Only the `ApiResult` form is loaded here; `_service` and `_step` stay unset until
        // `loadService` is called.
        loadServiceResult()
    }

    /**
     * Loads the options of a lazily loaded field, once all the fields it depends on have a value.
     */
    suspend fun loadOptions(uuid: String) {
        // Nothing happens until a step has been posted.
        val currentStep = step.value ?: return
        var field = currentStep[uuid]

        // replaces the lazy-load hint of the given schema, based on the current field's lazy-load settings
        fun withLazyLoadHint(schema: Schema, hint: String): Schema =
            schema.copy(lazyLoad = field.lazyLoad?.copy(status = hint))

        val dependencies = field.lazyLoad?.apiDependencies
        if (!dependencies.isNullOrEmpty()) {
            // Stops at the first dependency with no input and puts an error naming that
            // dependency's label on this field, without requesting options.
            for (dependency in dependencies) {
                if (currentStep[dependency].userInputs.isNullOrEmpty()) {
                    updateError(uuid, "عليك اختيار " + currentStep[dependency].label + "  أولًا.")
                    return
                }
            }
        }

        // Each dependency uuid maps to the value of its first input when that input is an
        // `OptionItem`, else "". For example, a "city" field holding an item with value "5" gives
        // {"city": "5"}.
        val data = if (!dependencies.isNullOrEmpty()) {
            Data(dependencies.associateWith { dependency ->
                (currentStep[dependency].userInputs?.firstOrNull() as? OptionItem)?.value.orEmpty()
            })
        } else {
            Data()
        }

        val optionsList = field.uniforms.optionsList
        // Options are fetched only when the field has an options list and that list is empty. A
        // null or already filled list just posts the step again.
        if (optionsList?.isEmpty != true) {
            currentStep.set(uuid, field)
            _step.postValue(currentStep)
            return
        }

        // `fieldHandler` runs in the view model scope's context rather than on the caller's
        // dispatcher.
        val result = withContext(viewModelScope.coroutineContext) {
            fieldHandler(FieldHandlerRequest(currentStep.activityID, data, uuid))
        }

        when {
            result is ApiResult.Error -> {
                // On failure the field gets an error hint and a field error from the exception, or
                // a fixed fallback text.
                field = withLazyLoadHint(field, "Something wrong happened.")
                updateError(uuid, result.exception?.localizedMessage ?: "Something wrong happened.")
            }
            result == ApiResult.Loading -> {
                field = withLazyLoadHint(field, "جاري التحميل")
            }
            result is ApiResult.Success -> {
                // The hint is cleared and the fetched items replace the options list; an empty or
                // null result then sets a no-results hint instead.
                field = withLazyLoadHint(field, "")
                field = field.copy(uniforms = field.uniforms.copy(optionsList = OptionsList(result.data)))
                if (result.data.isNullOrEmpty()) {
                    field = withLazyLoadHint(field, "لا يوجد")
                }
            }
        }
        // Every branch, including an unmatched result, ends by writing the field back and posting
        // the step.
        currentStep.set(uuid, field)
        _step.postValue(currentStep)
    }

    /**
     * Loads the service and its step, keeping the loading flag on until a short pause has passed.
     */
    fun loadService() {
        // The service is fetched before the step, and both are posted before the loading flag
        // drops after a 1.5-second pause.
        viewModelScope.launch(Dispatchers.IO) {
            loading.postValue(true)
            val service = getService()
            _service.postValue(service)
            // Input is enabled only for a service that has no tour.
            _enabled.postValue(service.tour == null)
            val currentStep = getStep()
            _step.postValue(currentStep)
            delay(1500)
            loading.postValue(false)
        }
    }

    /**
     * Loads the service as an ApiResult and publishes the matching UI state.
     */
    fun loadServiceResult() {
        viewModelScope.launch(Dispatchers.IO) {
            loading.postValue(true)
            // Loading maps to `Empty`, `Error` to its message or the default text, and `Success`
            // with null data also to the default error.
            when (val r = getServiceAsResult()) {
                ApiResult.Loading -> _uiState.value = ServiceResult.Empty
                is ApiResult.Error -> _uiState.value = ServiceResult.Error(r.errorInfo?.message ?: DEFAULT_ERROR)
                is ApiResult.Success -> {
                    val data = r.data
                    if (data != null) _uiState.value = ServiceResult.Success(data)
                    else _uiState.value = ServiceResult.Error(DEFAULT_ERROR)
                }
            }
            loading.postValue(false)
        }
    }

    fun showError(message: String?) {
        // A null message clears the general error.
        _error.value = message
    }

    /**
     * Validates the step, uploads pending files and sends the request when every upload succeeded.
     */
    fun startSubmitting() {
        // Cleared on the caller's thread before the background work starts.
        _errors.postValue("")
        viewModelScope.launch(backgroundContext) {
            loading.postValue(true)
            val currentStep = step.value
            val serviceName = _service.value?.slug
            // Without a loaded step and service slug, the loading flag is reset and nothing is
            // sent.
            if (currentStep == null || serviceName == null) {
                loading.postValue(false)
                return@launch
            }
            var canSubmit = false

            // Maps field uuids to messages. Each message becomes a field error, and the submit
            // stops before any upload.
            val validationErrors = RequiredFieldsCollector(backgroundContext).invoke(currentStep)
            if (validationErrors.isNotEmpty()) {
                validationErrors.forEach { (key, value) ->
                    Logger.log("submit Error $key $value")
                    updateError(key, value)
                }
                loading.postValue(false)
                return@launch
            }

            // Only file-upload fields with a file response type are handled. Inputs that are
            // already `FileUploadServerBody` are skipped, and the remaining strings are parsed as
            // Uris and uploaded one after another.
            val uploads = currentStep.fieldsSchema.values
                .filter { it.uniforms.type == UniformType.FileUpload }
                .filter { it.type == ResponseType.File }
                .map { schema ->
                    schema.userInputs
                        ?.filter { it !is FileUploadServerBody }
                        ?.mapNotNull { it?.toString() }
                        ?.map { it.toUri() }
                        ?.map { uri ->
                            _errors.postValue("جاري رفع الملفات")
                            // Each upload becomes a Boolean. An error, a missing uploader, or any
                            // other result counts as false.
                            when (val upload = uploadFile(currentStep.activityID, serviceName, schema.uuid, uri)) {
                                is ApiResult.Error -> {
                                    updateError(schema.uuid, "حدث خطأ أثناء رفع الملفات")
                                    loading.postValue(false)
                                    false
                                }
                                is ApiResult.Success -> {
                                    // When the inputs are an `ArrayList`, that same list is
                                    // changed so the uploaded uri is replaced by its server body.
                                    // Otherwise a new list holding only this body replaces the
                                    // field's inputs.
                                    val userInputs = (schema.userInputs as? ArrayList<Any?>) ?: arrayListOf()
                                    userInputs.remove(uri.toString())
                                    val body = upload.data?.let {
                                        FileUploadServerBody(
                                            fileFieldKey = schema.uuid,
                                            fileID = it.id,
                                            fileName = it.fileName,
                                            storedFileName = it.storedFileName
                                        )
                                    }
                                    if (body != null) {
                                        userInputs.add(body)
                                        updateInputs(schema.uuid, userInputs)
                                        canSubmit = true
                                        true
                                    } else {
                                        false
                                    }
                                }
                                else -> false
                            }
                        }
                        ?.reduceOrNull { acc, uploaded -> acc and uploaded } ?: true
                }
            // Submission goes ahead only if every field reduced to true; with no file fields at
            // all the result is true.
            canSubmit = uploads.reduceOrNull { acc, uploaded -> acc and uploaded } ?: true
            delay(1000)
            if (canSubmit) {
                sendRequest()
            } else {
                loading.postValue(false)
            }
        }
    }

    fun updateField(uuid: String, optionItemInput: OptionItem) {
        viewModelScope.launch(backgroundContext) {
            val currentStep = step.value ?: return@launch

            val field = currentStep[uuid]
            currentStep.set(
                uuid, field.copy(
                    error = null,
                    userInputs = if (optionItemInput.isEmpty) null else arrayListOf<Any?>(optionItemInput)
                )
            )

            // An emptied field also clears every field whose conditions name it, and the cascade
            // repeats for fields that depend on those.
            if (optionItemInput.isEmpty) {
                currentStep.fieldsSchema.filter { (_, s) ->
                    s.conditionalField != null
                }.forEach { (_, s) ->
                    if (s.conditionalField?.conditions?.firstOrNull { it.fieldName == uuid } != null) {
                        // Each cascaded clear launches its own coroutine, which reads and changes
                        // the same step object.
                        updateField(s.uuid, optionItemInput)
                    }
                }
            }
            _step.postValue(currentStep)
        }
    }

    fun updateFieldInput(uuid: String, input: String) {
        viewModelScope.launch(backgroundContext) {
            val currentStep = step.value ?: return@launch

            val field = currentStep[uuid]
            currentStep.set(
                uuid, field.copy(
                    error = null,
                    userInputs = if (input.isEmpty()) null else arrayListOf<Any?>(input)
                )
            )

            // Same cascade as `updateField`, with conditional fields reset to an empty string.
            if (input.isEmpty()) {
                currentStep.fieldsSchema.filter { (_, s) ->
                    s.conditionalField != null
                }.forEach { (_, s) ->
                    if (s.conditionalField?.conditions?.firstOrNull { it.fieldName == uuid } != null) {
                        updateFieldInput(s.uuid, "")
                    }
                }
            }
            _step.postValue(currentStep)
        }
    }

    fun updateInputs(uuid: String, inputs: List<*>) {
        // Unlike the other update methods this runs synchronously on the caller's thread. An empty
        // list stores null, and otherwise the inputs are copied into a new `ArrayList`.
        val currentStep = _step.value ?: return
        currentStep.set(
            uuid, currentStep[uuid].copy(
                error = null,
                userInputs = if (inputs.isEmpty()) null else ArrayList<Any?>(inputs)
            )
        )
        _step.postValue(currentStep)
    }

    fun updateFileInputs(uuid: String, inputs: List<String>) {
        val currentStep = step.value ?: return
        val field = currentStep[uuid]
        val finalList = mutableListOf<Any?>()

        // Remote urls stand for files already uploaded; only those kept below (as server bodies)
        // and the newly picked local files are stored.
        finalList.addAll(inputs.filterNot { it.startsWith("http") })

        // keep previous uploads whose stored file name appears in one of the remote urls
        field.userInputs?.let {
            it.filterIsInstance<FileUploadServerBody>().forEach { serverInput ->
                val serverFileUrl = inputs.filter { input ->
                    input.startsWith("http")
                }.firstOrNull { input ->
                    input.contains(serverInput.storedFileName)
                }
                if (serverFileUrl != null) {
                    finalList.add(serverInput)
                }
            }
        }

        currentStep.set(
            uuid, field.copy(
                error = null,
                userInputs = if (finalList.isEmpty()) null else ArrayList(finalList)
            )
        )
        _step.postValue(currentStep)
    }

    /**
     * Like `updateField`, but without clearing dependent conditional fields.
     */
    fun updateRadioField(uuid: String, optionItemInput: OptionItem) {
        viewModelScope.launch(backgroundContext) {
            val currentStep = step.value ?: return@launch
            val field = currentStep[uuid]
            currentStep.set(
                uuid, field.copy(
                    error = null,
                    userInputs = if (optionItemInput.isEmpty) null else arrayListOf<Any?>(optionItemInput)
                )
            )
            _step.postValue(currentStep)
        }
    }

    fun setEnabled(enabled: Boolean) {
        _enabled.postValue(enabled)
    }

    /**
     * A valid input is stored and clears the field's error; with sendRequest false it only clears
     * the error.
     */
    fun updateInput(uuid: String, input: String = "", sendRequest: Boolean = true) {
        validateAndUpdate(uuid, input, sendRequest)
    }

    fun validateAndUpdate(uuid: String, input: String = "", sendRequest: Boolean = true) {
        // Nothing is checked until the step holds a schema for this uuid.
        val schema = step.value?.let { it[uuid] } ?: return

        // The regex check runs only when the schema defines a pattern; the range check runs in
        // both branches.
        if (schema.regExp != null) {
            val regexValidation = schema.validateRegex(input)

            val rangeValidation = schema.validateRange(input)

            if (rangeValidation.isValid && regexValidation.isValid) {
                if (sendRequest) {
                    updateFieldInput(uuid, input)
                } else {
                    updateError(uuid, null)
                }
            } else {
                // An empty input to an optional field is accepted by clearing its error instead of
                // reporting a failure.
                if (input.isEmpty() && schema.optional) {
                    updateError(uuid, null)
                    return
                }
                // The regex message takes precedence over the range message, and an empty string
                // is used when neither gives one.
                val errorMessage = regexValidation.errorMessage ?: rangeValidation.errorMessage ?: ""
                updateError(
                    uuid,
                    errorMessage
                )
            }

        } else {
            val validation = schema.validateRange(input)
            if (validation.isValid) {
                if (sendRequest) {
                    updateFieldInput(uuid, input)
                } else {
                    updateError(uuid, null)
                }
            } else {
                if (input.isEmpty() && schema.optional) {
                    updateError(uuid, null)
                    return
                }
                updateError(uuid, validation.errorMessage ?: "")
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Needed because coroutines launched with `backgroundContext` belong to its own job, not
        // to `viewModelScope`, so clearing the view model alone would not stop them.
        backgroundContext.cancel()
        _enabled.postValue(false)
    }
}
