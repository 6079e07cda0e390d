/*
 * Loads a service schema by slug and holds the current order map, republishing it as parsed
 * cycles. requestService sets the slug, and switchMap starts a loader that emits Loading, then the
 * use case result. submitResponse turns a SubmitResponse into a generic map through Gson and hands
 * it to updateOrderMap. updateOrderMap pushes the map into a state flow that the cycles flow
 * parses, then stores it as orderMap. The two dispatchers are injected so callers choose the
 * threads for I/O and parsing.
 */
package com.alsavel.ncedc

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.alsavel.model.Cycle
import com.alsavel.model.Service
import com.alsavel.model.response.SubmitResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import livedata.ErrorMessageLiveData
import livedata.Event

import logging.Logger

import app.remote.UseCases

import sheet.RequestEvent

import result.ApiResult

import util.getCycles

class MainViewModel(private val getServiceSchema: UseCases.ServiceBySlugUseCase, private val gson: Gson, private val ioDispatcher: CoroutineDispatcher, private val defDispatcher: CoroutineDispatcher) : ViewModel() {

    /**
     * Every assignment, even of the same slug, makes switchMap drop the old loader and start a
     * fresh one.
     */
    private val _slug = MutableLiveData<String>()
    /**
     * Starts empty, so cycles first emits whatever an empty map parses to.
     */
    private val cyclesState = MutableStateFlow<Map<String, Any?>>(emptyMap())
    private val ioScope = SupervisorJob() + ioDispatcher
    private val defScope = SupervisorJob() + defDispatcher
    var orderMap: Map<String, Any?> = mapOf()
        private set
    val serviceLiveData: LiveData<ApiResult<Service>> =
            _slug.switchMap { slug ->
                liveData(viewModelScope.coroutineContext + ioDispatcher) {
                    // Loading goes out first so observers can show progress before the use case
                    // returns.
                    emit(ApiResult.Loading)
                    val result: ApiResult<Service> =
                            getServiceSchema(UseCases.ServiceBySlugUseCase.Params(slug))
                    emit(result)
                }
            }

    // Cycles are parsed from the current order map on the default dispatcher
    val cycles: Flow<List<Cycle>> = cyclesState.map { map ->
        withContext(viewModelScope.coroutineContext + defDispatcher) {
            Logger.log("cycles:: ${map.getCycles()}")
            // A null parse becomes an empty list, so collectors always receive a list.
            map.getCycles() ?: listOf()
        }
    }


    fun requestService(slug: String) {
        // LiveData.setValue, so this must be called on the main thread.
        _slug.value = slug
    }

    private fun publishCycles(map: Map<String, Any?>) {
        Logger.log("cycles:: $map")
        // StateFlow drops a value equal to the current one, so resubmitting an identical map does
        // not re-emit cycles.
        cyclesState.value = map

    }

    fun updateOrderMap(value: Map<String, Any?>) {
        publishCycles(value)
        orderMap = value
    }

    fun submitResponse(response: SubmitResponse, onFinished: () -> Unit) {
        // If the ViewModel is cleared before the conversion finishes, the coroutine is cancelled
        // and onFinished never runs.
        viewModelScope.launch {
            withContext(ioDispatcher) {
                val typeOfT = object : TypeToken<SubmitResponse>() {}.type
                val mapType = object : TypeToken<Map<String, Any?>>() {}.type
                // A JSON round trip gives a plain map; Gson reads numbers in such a map as Double,
                // so a field holding 5 comes back as 5.0.
                val responseMap: Map<String, Any?> = gson.fromJson<Map<String, Any?>>(gson.toJson(response, typeOfT), mapType)
                updateOrderMap(responseMap)
            }
            // Invoked on the main thread, since callers show UI from it.
            onFinished()
        }
    }

    val requestEvents = ErrorMessageLiveData<Event<RequestEvent>>()
    var selectedService: Service? = null


    override fun onCleared() {
        // viewModelScope is cancelled by the framework itself; these lines cancel only the two
        // extra jobs.
        ioScope.cancel()
        defScope.cancel()
        super.onCleared()
    }


}
