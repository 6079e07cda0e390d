/*
 * Submits an activity change for an order and turns the result into sheet states or navigation.
 * editOrder calls the submit use case, and on success may pass the first returned cycle to
 * handleOnCycleClicked. For a form cycle with empty steps, handleOnCycleClicked can call editOrder
 * again, so one tap can chain several submits. All outcomes go through emitState into one
 * StateFlow, which keeps only the latest value. editOrder coroutines run under a SupervisorJob
 * that onCleared cancels.
 */
package com.alsavel.ncedc.ui.history.bottomSheet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import result.ApiResult

import app.remote.UseCases

import livedata.ErrorMessageLiveData

import com.alsavel.model.ActivityType
import com.alsavel.model.Cycle
import com.alsavel.model.Service
import com.alsavel.model.response.SubmitResponse

import cycles.sheet.NavigationEvent
import cycles.sheet.ViewState

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import logging.Logger

class CyclesViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val editOrderUseCase: UseCases.SubmitUseCase,
) : ViewModel() {

    /**
     * The Job in this context replaces viewModelScope's job as parent in editOrder's launch, so
     * those coroutines are cancelled only through this scope.
     */
    private val scope = SupervisorJob() + dispatcher
    /**
     * Fixed text for every Error state; the exception's own message is only logged.
     */
    private val errorMessage: String = "حدث خطأ ما!"

    init {
        ErrorMessageLiveData<String>()
    }

    /**
     * The sheet starts in a default Loading state before any submit.
     */
    private val mutableState = MutableStateFlow<ViewState>(ViewState.Loading())
    val state: StateFlow<ViewState> = mutableState

    /**
     * Returns true when service is null, no activity matches activityId, or its steps are null or
     * empty. For example, a missing id gives true, and an activity with steps [] gives true.
     */
    suspend fun checkIfEmptySteps(
        activityId: String?,
        service: Service?
    ): Boolean = withContext(viewModelScope.coroutineContext + dispatcher) {
        service?.activities?.firstOrNull { it.activityId == activityId }?.steps?.isNullOrEmpty()
            ?: true
    }

    fun editOrder(
        slug: String,
        id: String,
        activityId: String,
        isEmptySteps: suspend (cycle: Cycle) -> Boolean,
        navigateTo: (NavigationEvent) -> Unit,
    ) {
        viewModelScope.launch(scope) {
            // Shows the spinner with the requested activityId as its top text while the use case
            // runs.
            emitState(ViewState.Loading(isLoading = true, showOnTopText = activityId))
            val response = editOrderUseCase.execute(
                UseCases.SubmitUseCase.Params(
                    slug = slug,
                    orderId = id,
                    activityId = activityId,
                    form = mapOf("activityId" to activityId),
                )
            )

            when (response) {
                // A Loading result emits nothing, so the state stays at the Loading(isLoading =
                // true) set above.
                ApiResult.Loading -> Unit

                is ApiResult.Error -> {
                    // Loading(false) comes first: the state holds one value, so the Error emitted
                    // last is the one the sheet shows (it also clears the spinner).
                    emitState(ViewState.Loading(isLoading = false, showOnTopText = activityId))
                    emitState(ViewState.Error(errorMessage))
                    Logger.log(response.exception?.localizedMessage.toString())
                }

                is ApiResult.Success -> {
                    // The spinner is cleared before the branch below, which may navigate, emit a
                    // Message or start another submit.
                    emitState(ViewState.Loading(isLoading = false, showOnTopText = activityId))
                    val submitResponse: SubmitResponse = response.data
                    // This text is emitted only when neither cycle branch below applies.
                    val message =
                        "تم تحديث حالة الطلب  \"${submitResponse.ID}\" إلى حالة  \"${submitResponse.activityName}\""
                    // After an "editData" submit, the first returned cycle is handled directly
                    // whenever any cycle comes back.
                    if (submitResponse.activityId == "editData" && !submitResponse.cycles.isNullOrEmpty()) {
                        handleOnCycleClicked(
                            cycle = submitResponse.cycles.first(),
                            id = id,
                            slug = slug,
                            isEmptySteps = isEmptySteps,
                            navigateTo = navigateTo,
                        )
                    } else if (
                        submitResponse.cycles.size == 1 &&
                        submitResponse.cycles.first().skipRequestPage
                    ) {
                        // Reached only when exactly one cycle is returned and it has
                        // skipRequestPage set; two cycles fall through to the message.
                        handleOnCycleClicked(
                            cycle = submitResponse.cycles.first(),
                            id = id,
                            slug = slug,
                            isEmptySteps = isEmptySteps,
                            navigateTo = navigateTo,
                        )
                    } else {
                        emitState(ViewState.Message(message))
                    }
                }
            }
        }
    }


    fun handleOnCycleClicked(
        cycle: Cycle,
        id: String,
        slug: String,
        isEmptySteps: suspend (cycle: Cycle) -> Boolean,
        navigateTo: (NavigationEvent) -> Unit,
    ) {
        // Only payment and form cycles act; every other type is ignored.
        when (cycle.activityType) {
            ActivityType.payment -> {
                navigateTo(
                    NavigationEvent.OpenPayment(
                        activityId = cycle.activityId,
                    )
                )
            }

            ActivityType.form -> {
                // This launch uses plain viewModelScope, not the supervisor scope, because
                // isEmptySteps suspends.
                viewModelScope.launch {
                    val emptySteps = isEmptySteps(cycle)
                    if (!emptySteps) {
                        // "showInvoices" opens the invoices screen; any other id opens the generic
                        // activity screen with its status.
                        when (cycle.activityId) {
                            "showInvoices" -> with(cycle) {
                                navigateTo(NavigationEvent.OpenInvoices(activityId, activityName))
                            }
                            else -> {
                                navigateTo(
                                    NavigationEvent.OpenActivity(
                                        activityId = cycle.activityId,
                                        activityName = cycle.activityName,
                                        status = cycle.status,
                                    )
                                )
                            }
                        }
                    } else if (emptySteps) {
                        // Cancel and delete activities with empty steps are not submitted; the
                        // sheet receives CycleSelected with the cycle instead.
                        if (skipActivityIds.contains(cycle.activityId)) {
                            emitState(
                                ViewState.CycleSelected(
                                    selectedCycle = cycle,
                                )
                            )
                        } else {
                            // Other empty-step forms are submitted at once, and the success path
                            // can lead back here for the next cycle.
                            editOrder(
                                slug = slug,
                                id = id,
                                activityId = cycle.activityId,
                                isEmptySteps = isEmptySteps,
                                navigateTo = navigateTo,
                            )
                        }
                    }
                }
            }

            else -> Unit
        }
    }


    /**
     * Setting an equal value does not notify StateFlow collectors, so repeating an identical state
     * is not redelivered.
     */
    fun emitState(viewState: ViewState) {
        mutableState.value = viewState
    }

    override fun onCleared() {
        // Stops in-flight editOrder submits so they emit no state after the ViewModel is cleared.
        scope.cancel()
        super.onCleared()
    }

    companion object {
        val skipActivityIds = listOf("cancelRequest", "deleteRequest")
    }
}
