/*
 * Loads one order by slug and ID and turns it into UI state: a timeline of history entries,
 * rendered document HTML, cycles, and the user-input field schemas of the service's first step.
 * getOrderById drives the flow. It fetches the order and assigns currentOrder, which feeds
 * orderDataFlow and so cycles. It fetches the Service only while none is held, then maps history
 * and loads documents before clearing the loading flag and posting the result. History mapping and
 * fieldSchemas find activities and schemas only once service is set, and network work runs in a
 * supervisor scope that onCleared cancels.
 */
package com.alsavel.ncedc.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import result.ApiResult
import result.isSuccess
import com.alsavel.model.ActivityType
import com.alsavel.model.Schema
import com.alsavel.model.Service
import com.alsavel.model.Step
import com.alsavel.model.response.Config
import com.alsavel.model.response.Document
import com.google.gson.Gson
import app.fieldmap.FormSummarizer
import app.fieldmap.UiHistory
import app.form.applyPaymentHistory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import livedata.ErrorMessageLiveData
import network.config.ApiUrls
import app.remote.UseCases
import util.ServerDateUtils
import util.getCycles
import util.getDocuments
import util.getHistory

class HistoryViewModel(
    private val appConfig: Flow<Config>,
    private val getOrderByIdUseCase: UseCases.OrderDetailsUseCase,
    private val getDocScriptUseCase: UseCases.DocumentUseCase,
    private val getServiceSchema: UseCases.ServiceBySlugUseCase,
    private val ioDispatcher: CoroutineDispatcher,
    private val defDispatcher: CoroutineDispatcher,
    private val gson: Gson,
) : ViewModel() {

    // region internals / side-state
    private val scope = ioDispatcher + SupervisorJob()
    /**
     * Latest order loaded by getOrderById; mapHistory and loadDocScript read it after it is
     * assigned.
     */
    var currentOrder: Map<String, Any> = emptyMap()
        set(value) {
            // Pushes the new order into orderDataFlow before the backing field changes, so cycles
            // recomputes on every assignment.
            updateOrderData(value)
            field = value
        }
    /**
     * Fed only by updateCurrentOrder, not by getOrderById, so fieldSchemas follows whatever order
     * the caller passes there.
     */
    private val currentOrderFlow = MutableStateFlow(emptyMap<String, Any>())
    /**
     * Stays null until the slug lookup in getOrderById succeeds, and once set it is never fetched
     * again; both history summaries and fieldSchemas read it.
     */
    var service: Service? = null
        set(value) {
            field = value
        }
    private val orderDataFlow = MutableStateFlow(emptyMap<String, Any>())

    /** ---------- Cycles of the current order ---------- */
    val cycles = orderDataFlow.map { data ->
        withContext(viewModelScope.coroutineContext + defDispatcher) {
            // A missing cycles value becomes an empty list, so collectors never receive null.
            data.getCycles().orEmpty()
        }
    }
    /** ---------- UI-exposed state ---------- */
    val errorMessage = ErrorMessageLiveData<String>()
    /**
     * Moves through Loading, then Error or Success, for each getOrderById call.
     */
    private val _detailsLiveData = MutableLiveData<ApiResult<Map<String, Any>>>()
    val detailsLiveData: LiveData<ApiResult<Map<String, Any>>> get() = _detailsLiveData
    val historyItemsLiveData = MutableLiveData<List<UiHistory>>()
    /**
     * Starts empty and keeps its previous value when the order has no documents or the template
     * request fails.
     */
    val documents = MutableLiveData<List<Document>>(emptyList())
    private val _loadingLiveData = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> get() = _loadingLiveData
    // endregion

    // region public API
    fun updateCurrentOrder(currentOrder: Map<String, Any>) {
        currentOrderFlow.value = currentOrder
    }

    /**
     * Recomputes when currentOrderFlow or appConfig emits; a later change to service alone does
     * not trigger it. Eager sharing makes an empty map available before the first emission.
     */
    val fieldSchemas: StateFlow<LinkedHashMap<String, Schema>?> = currentOrderFlow.combine(appConfig) { currentOrder, config ->
        service?.activities?.firstOrNull()?.steps?.firstOrNull()?.let {
            // Resolves every schema of the first step against the order and config, then keeps
            // only entries whose userInputs is non-empty, in their original order. Without an
            // activity or step the result is null.
            with(FormSummarizer) { it.resolveStepSchema(currentOrder, config) }.let { allSchemas ->
                allSchemas.mapNotNull { entry ->
                    entry.value.takeIf { !it.userInputs.isNullOrEmpty() }?.let { entry.key to it }
                }.associate { it }
            }
        } as? LinkedHashMap<String, Schema>
    }.stateIn(viewModelScope, SharingStarted.Eagerly, linkedMapOf())
    // endregion

    // region private functions
    private fun updateOrderData(value: Map<String, Any>) {
        orderDataFlow.value = value
    }

    private suspend fun mapHistory(orderData: Map<String, Any?>): List<UiHistory> {
        // Entries are taken newest first: the last index is the original submission, and each
        // earlier entry's previous state is the entry after it.
        val history = getHistory(orderData)
        val selectedOptions = orderData["selectedLabels"] as? Map<String, Map<String, String>>
        return withContext(viewModelScope.coroutineContext) {
            history.mapIndexed { index, uiHistory ->
                val list = history.toList()
                // For history [C, B, A], index 0 reads "from B to C", index 1 reads "from A to B",
                // and index 2 reads as the submission of A.
                val title =
                    if (index == history.lastIndex)
                        " تم تقديم ${uiHistory["activityName"].toString()}"
                    else
                        ("تم تحديث حالة طلبك من ${
                            list[index + 1]["activityName"].toString()
                        } إلى" + " ${uiHistory["activityName"].toString()}").trim()
                // A missing or non-string time yields an empty date rather than failing the whole
                // list.
                val date = (uiHistory["time"] as? String)?.let { ServerDateUtils.reformatDate(it) } ?: ""
                // The date goes into title and the status sentence into summary;
                // getDetailsPerHistory builds on this base.
                val baseUi = UiHistory(
                    title = date,
                    summary = title,
                )
                // A null summary still produces an empty UiHistory, so the result has one item per
                // history entry.
                getDetailsPerHistory(
                    service = service,
                    uiHistory = uiHistory,
                    selectedLabels = selectedOptions,
                    baseUi = baseUi,
                    rawOrder = orderData,
                ) ?: UiHistory()
            }
        }
    }

    private suspend fun getDetailsPerHistory(
        service: Service?,
        uiHistory: Map<String, Any?>,
        selectedLabels: Map<String, Map<String, String>>?,
        baseUi: UiHistory,
        rawOrder: Map<String, Any?>,
    ): UiHistory? = withContext(viewModelScope.coroutineContext) {
        // Without a service (its lookup failed) no activity is found, and the entry is summarized
        // without a schema.
        val config = appConfig.first()
        // Matches the entry's activityId against the service's activities; an unknown ID is
        // handled like a form.
        val activity = service?.activities?.find { it.activityId == uiHistory["activityId"] }

        when (activity?.activityType) {
            ActivityType.payment -> {
                @Suppress("UNCHECKED_CAST")
                val process = Step().applyPaymentHistory(uiHistory as Map<String, Any>)
                with(FormSummarizer) {
                    (uiHistory + ("Card" to "تمت عملية الدفع بنجاح")).appendSummary(process.fieldsSchema, config, baseUi, rawOrder)
                }
            }

            // activities without a known type are summarized like forms
            ActivityType.form, null -> {
                // Only the activity's first step supplies the schema; with no activity the schema
                // passed on is null.
                val step = activity?.steps?.firstOrNull()

                // Map data is summarized field by field; any other data, including null, is
                // stringified into a single actionDetails value.
                val normalizedHistory = if (uiHistory["data"] is Map<*, *>) {
                    uiHistory["data"] as? Map<String, Any?>
                } else {
                    mapOf("actionDetails" to uiHistory["data"].toString())
                }?.let {
                    // Selected labels from the whole order are attached only when non-empty, so
                    // empty label maps add no key.
                    if (selectedLabels.orEmpty().isNotEmpty())
                        it + ("selectedLabels" to selectedLabels)
                    else
                        it
                }
                normalizedHistory?.let {
                    with(FormSummarizer) { it.appendSummary(step?.fieldsSchema, config, baseUi, rawOrder) }
                }
            }
        }
    }

    private suspend fun loadDocScript() {
        // Skips the template request entirely when the order lists no documents.
        if (getDocuments(currentOrder).isNullOrEmpty()) return
        when (val result = getDocScriptUseCase.execute(
            UseCases.DocumentUseCase.Params(ApiUrls.buildUrl("/service-document.txt")),
        )) {
            is ApiResult.Success<*> -> {
                // The template text is filled once per document on the calling coroutine, and the
                // list is posted from the background.
                documents.postValue(mapDocuments(currentOrder, result.data as String))
            }

            else -> {}
        }
    }

    private suspend fun mapDocuments(
        data: Map<String, Any?>, docTemplate: String,
    ): List<Document> {
        return withContext(viewModelScope.coroutineContext) {
            // The whole order is serialized once and inserted as REQUEST into every document.
            val request = gson.toJson(data)
            getDocuments(data).map {
                val label = it["label"] as? String ?: ""
                val internalJson = it["compiledJsx"] as? String ?: ""
                // Doubles the backslash before u and n so these escape sequences stay literal text
                // once the JSX is placed inside the template. For example, a backslash-n pair
                // becomes two backslashes followed by n.
                val finalJson = internalJson
                    .replace("\\u", "\\\\u", false)
                    .replace("\\n", "\\\\n", false)
                // Placeholders are replaced in sequence; CSS is always emptied, and DOMAIN takes
                // the API base URL.
                val updatedTemplate = docTemplate
                    .replace("DOMAIN", ApiUrls.baseUrl, false)
                    .replace("CSS", "", false)
                    .replace("COMPILED_JSX", finalJson, false)
                    .replace("REQUEST", request, false)
                // Keeps the unescaped JSX alongside the filled HTML.
                Document(label = label, compiledJsx = internalJson, encodedHtml = updatedTemplate)
            }
        }
    }
    // endregion

    // region network flows
    fun getOrderById(slug: String, orderID: String) {
        // Adding the supervisor job makes this coroutine a child of scope instead of
        // viewModelScope's job, so onCleared must cancel scope to stop it.
        viewModelScope.launch(scope) {
            val errorText = "Something wrong happened!"
            _detailsLiveData.postValue(ApiResult.Loading)
            _loadingLiveData.postValue(true)

            when (val res = getOrderByIdUseCase.execute(
                UseCases.OrderDetailsUseCase.Params(slug, orderID),
            )) {
                // A Loading result is forwarded and the call ends, leaving the loading flag as it
                // was.
                ApiResult.Loading -> {
                    _detailsLiveData.postValue(res)
                    return@launch
                }

                is ApiResult.Error -> {
                    _loadingLiveData.postValue(false)
                    // Shows the first detail message from the server, or the fixed fallback text
                    // when there is none.
                    errorMessage.postValue(res.errorInfo?.details?.firstOrNull()?.message ?: errorText)
                    _detailsLiveData.postValue(res)
                    return@launch
                }

                is ApiResult.Success<*> -> {
                    // Assigning here updates orderDataFlow before history and documents are built
                    // from the same map.
                    currentOrder = res.data as Map<String, Any>

                    // fetch schema if needed
                    if (service == null) {
                        val schemaRes = getServiceSchema.execute(
                            UseCases.ServiceBySlugUseCase.Params(slug),
                        )
                        // A failed lookup yields null and leaves service unset, while a payload
                        // that is not a Service throws inside runCatching and posts the fallback
                        // error.
                        runCatching {
                            schemaRes.takeIf { it.isSuccess }?.data as Service?
                        }.onSuccess { service = it }
                            .onFailure { errorMessage.postValue(errorText) }
                    }

                    // History must be mapped after the service lookup so activities and their
                    // schemas can be matched.
                    historyItemsLiveData.postValue(mapHistory(currentOrder))
                    loadDocScript()
                    // Loading is cleared only after history and documents are posted, and before
                    // the Success result is published.
                    _loadingLiveData.postValue(false)
                    _detailsLiveData.postValue(res)
                }
            }
        }
    }
    // endregion

    // region lifecycle cleanup
    override fun onCleared() {
        // Cancels the network coroutines that viewModelScope does not own.
        scope.cancel()
        super.onCleared()
    }
    // endregion
}
