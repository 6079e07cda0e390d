/*
 * Loads an order's payment options, enables or annotates their channels based on the order's
 * newest earlier payment, tracks the gateway and channel the user picks, and submits the payment,
 * which yields either a card payment request or a POS response. getPaymentDetails or
 * getPaymentDetailsFlow stores the fetched details in paymentDetails and then calls getOrderById.
 * That call turns the order's earlier payments into expiryInfo, which drives the switchMap built
 * in init to publish the adjusted details. Results reach the UI as single-use Event values in
 * LiveData, and every launch runs under backgroundContext, which onCleared cancels.
 */
package com.alsavel.ncedc.ui.payment.bottomSheet

import app.payment.ui.PaymentAction
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import result.ApiResult
import result.isSuccess
import com.alsavel.model.response.Config
import com.alsavel.model.response.MinIOConfig
import com.alsavel.model.response.payment.Channel
import com.alsavel.model.response.payment.Gateway
import com.alsavel.model.response.payment.Link
import com.alsavel.model.response.payment.PaymentDetails
import com.alsavel.model.response.payment.PaymentResponse
import livedata.ErrorMessageLiveData
import livedata.Event
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import logging.Logger
import network.config.ApiUrls
import payment.FawryObject
import payment.FawryOrderItem
import app.remote.UseCases
import app.settings.AppSettingsUseCases.AppConfigLocallyUseCase
import util.ServerDateUtils

class PaymentViewModel(
    private val appConfigLocallyUseCase: AppConfigLocallyUseCase,
    private val paymentDetailsUseCase: UseCases.PaymentDetailsUseCase,
    private val getPaymentMeansUseCase: UseCases.PaymentUseCase,
    private val getOrderByIdUseCase: UseCases.OrderDetailsUseCase,
    private val ioDispatcher: CoroutineDispatcher,
    DefaultDispatcher: CoroutineDispatcher
) : ViewModel() {
    /**
     * The last card request built by buildPaymentRequest; the same object is also emitted through
     * paymentRequestEvents.
     */
    private var paymentRequest: FawryObject? = null
    /**
     * Read by the switchMap in init, which runs only after getOrderById writes expiryInfo, and
     * getOrderById is started only after this property is assigned.
     */
    lateinit var paymentDetails: PaymentDetails

    // The launches write LiveData, so they run on the main thread; the use cases switch to their
    // own dispatcher.
    private val backgroundContext =
        SupervisorJob() + Dispatchers.Main
    /**
     * Fallback text for errorEvents when the server gives no message of its own.
     */
    private val errorMessage = "حدث خطأ ما!"
    /**
     * First is whether the newest earlier payment counts as expired; second is the note copied
     * onto every channel.
     */
    private val expiryInfo = MutableLiveData<Pair<Boolean, String>>()

    /**
     * The same instance is returned on every switchMap run, so observers of paymentDetailsSource
     * stay attached to one source.
     */
    private val paymentDetailsLive = MutableLiveData<PaymentDetails>()
    private val paymentResponseEvents = ErrorMessageLiveData<Event<PaymentResponse>>()
    private val paymentRequestEvents = ErrorMessageLiveData<Event<FawryObject>>()
    private val successEvents = ErrorMessageLiveData<Event<Boolean>>()
    private val errorEvents = ErrorMessageLiveData<Event<String>>()
    /**
     * Stays true from init until the switchMap publishes details or an error branch clears it.
     */
    private val loadingState = MutableLiveData<Boolean>()
    private var paymentDetailsSource: LiveData<PaymentDetails>

    init {
        loadingState.value = true
        // Runs again for each new expiryInfo value, but only while paymentDetailsSource has an
        // active observer.
        paymentDetailsSource = expiryInfo.switchMap { (expired, expiryMsg) ->
            val details = paymentDetails.copy()
            details.gateways.forEach { gateway ->
                gateway.channels.forEach { channel ->
                    channel.isEnabled = channel.channelKey != "POS" || !expired
                    channel.details = expiryMsg
                }
            }

            // Queues the first gateway, or null when there are none, to become the selection after
            // the 500 ms delay.
            updateSelectedGateway(details.gateways.firstOrNull())
            loadingState.value = false

            paymentDetailsLive.value = details // ensure UI is updated
            paymentDetailsLive
        }
    }

    /**
     * A one-shot flow that emits the stored MinIO settings, or MinIOConfig.EMPTY when loading
     * fails or returns null data; getPaymentDetailsFlow consumes it.
     */
    private val appDataResults: Flow<MinIOConfig> = flow {
        val result = appConfigLocallyUseCase()
        if (result.isSuccess && (result as ApiResult.Success).data != null) {
            val config: Config = result.data!!
            emit(config.minIOConfig)
        } else {
            emit(MinIOConfig.EMPTY)
        }
    }
    /**
     * Example: the selection is A when this is called with B. If the user picks C within 500 ms,
     * the value is no longer A and B is dropped; otherwise the channel is cleared and B is set.
     */
    fun updateSelectedGateway(gateway: Gateway?) {
        viewModelScope.launch(backgroundContext) {
            // The selection lands 500 ms later, unless a GatewaySelected action changed it within
            // that window.
            val current = selectedGateway.value
            delay(500)
            if (selectedGateway.value == current) {
                if (gateway != current) {
                    selectedChannel.value = null
                }
                selectedGateway.value = gateway
            }
        }
    }

    /**
     * Declared after init, but it is read only from the switchMap lambda and from coroutines,
     * which both run after construction has finished.
     */
    private val selectedGateway = MutableLiveData<Gateway?>()
    private val selectedChannel = MutableLiveData<Channel?>()

    /**
     * Copies the link's fields and order items into a FawryObject, keeps it, and emits it once for
     * the card flow.
     */
    private fun buildPaymentRequest(link: Link) {
        val orderItems = link.order.orderItems
        val url = link.url
        val merchantCode = link.merchantCode
        val merchantRefNumber = link.merchantRefNumber
        val customer = link.customer
        val signature = link.signature
        val expiry = link.order.expiry
        val fawryOrderItems = orderItems.map { FawryOrderItem(it) }
        val fawryObject = FawryObject(
            url,
            merchantCode,
            signature,
            merchantRefNumber,
            fawryOrderItems,
            customer,
            expiry,
            555
        )

        paymentRequest = fawryObject
        paymentRequestEvents.value = Event(fawryObject)
    }


    /**
     * Only the first entry is read. A missing key becomes the text "null" through toString.
     */
    private fun parseExpiryMessage(paymentDetailsArr: List<Map<String, Any>>): Pair<Boolean, String> {
        // With no earlier payment (newest first in the list) nothing is expired and there is no note.
        if (paymentDetailsArr.isEmpty()) return false to ""
        val paymentMethod = paymentDetailsArr.first()["paymentMethod"].toString()
        val expiryTime = paymentDetailsArr.first()["expiryTime"].toString()
        val referenceNumber = paymentDetailsArr.first()["referenceNumber"].toString()
        // The non-short-circuit or evaluates both tests. A newest payment made by POS counts as
        // expired even if its expiry time is still ahead, so the POS channel gets disabled.
        val isExpired = ServerDateUtils.isExpired(expiryTime) or (paymentMethod == "POS")

        // The note combines the reference number with the reformatted expiry date; trimIndent
        // strips the shared leading indentation.
        val msg = ServerDateUtils.reformatDate(expiryTime).let {
                """ سوف تنتهي صلاحية رقم دفع فوري $referenceNumber
            يوم $it
            """.trimIndent()
            }
        return isExpired to msg
    }

    fun postError(error: String = errorMessage) {
        errorEvents.value = Event(error)
    }

    fun postErrorMessage(errorMsg: String) {
        errorEvents.value = Event(errorMsg)
    }


    /**
     * Publishes the flag that callers pass in through the single-use successEvents.
     */
    fun emitSuccess(success: Boolean) {
        successEvents.value = Event(success)
    }

    /**
     * Applies a selection immediately, unlike updateSelectedGateway. Changing the gateway drops
     * the channel so that it cannot belong to the old gateway.
     */
    fun handleAction(action: PaymentAction) {
        when (action) {
            is PaymentAction.GatewaySelected -> {
                if (action.gateway != selectedGateway.value) {
                    selectedChannel.value = null
                }
                selectedGateway.value = action.gateway
            }
            is PaymentAction.ChannelSelected -> {
                selectedChannel.value = action.channel
            }

            PaymentAction.Dismissed -> {
                // Nothing to do on dismissal
            }
        }
    }


    /**
     * Both ids are checked; if either is null or empty, only an error message is posted and no
     * request is made, so the !! below cannot throw.
     */
    fun submitPayment(slug: String, ID: String, activityId: String, gatewayId: String?, channelId: String?) {
        if (channelId.isNullOrEmpty() or gatewayId.isNullOrEmpty()) {
            postErrorMessage("من فضلك اختر قناة الدفع ")
            return
        }
        getPaymentMeans(slug, ID, activityId, channelId!!, gatewayId!!)
    }

    fun getSelectedChannel() = selectedChannel
    fun getSelectedGateway() = selectedGateway
    fun getErrorEvents() = errorEvents
    fun getSuccessEvents() = successEvents
    fun getLoadingState(): LiveData<Boolean> = loadingState
    fun getPaymentRequestEvents() = paymentRequestEvents
    fun getPaymentResponseEvents() = paymentResponseEvents
    /**
     * Nothing is emitted here until this LiveData is observed, because the switchMap depends on
     * that.
     */
    fun getPaymentDetailsSource() = paymentDetailsSource

    /**
     * Fetches the order and turns its paymentDetails list into expiryInfo; any exception in the
     * block, including a cast, goes to onFailure.
     */
    private fun getOrderById(slug: String, orderId: String) {
        viewModelScope.launch(backgroundContext) {
            val orderResult = getOrderByIdUseCase(UseCases.OrderDetailsUseCase.Params(slug, orderId))
            runCatching {
                // The order's earlier payments; a failed request ends in the error event below.
                val orderResponse = (orderResult as ApiResult.Success).data
                // A missing or non-list value becomes an empty list, which parseExpiryMessage maps
                // to false and "".
                val paymentDetailsArr = orderResponse["paymentDetails"] as? List<Map<String, Any>> ?: listOf()
                parseExpiryMessage(paymentDetailsArr)
            }.onSuccess {
                // Writing this triggers the switchMap, which clears loadingState and publishes the
                // details.
                expiryInfo.value = it
            }.onFailure {
                errorEvents.value = Event(errorMessage)
            }
        }
    }

    /**
     * On success loadingState stays true until the switchMap runs; each error branch clears it
     * here.
     */
    fun getPaymentDetails(slug: String, orderId: String, activityId: String) {
        viewModelScope.launch(backgroundContext) {
            loadingState.value = true
            val result = paymentDetailsUseCase(UseCases.PaymentDetailsUseCase.Params(slug, orderId, activityId))
            when (result) {
                is ApiResult.Success -> {
                    // Must be set before getOrderById is called, because the switchMap it triggers
                    // reads this property.
                    paymentDetails = result.data.paymentDetails

                    getOrderById(slug, orderId)// get expiry info here
                }

                is ApiResult.Error -> {
                    // Shows the server's first detail message, falling back to the default text.
                    val message = result.errorInfo?.details?.firstOrNull()?.message
                        ?: errorMessage
                    loadingState.value = false
                    errorEvents.value = Event(message)
                }

                else -> {
                    loadingState.value = false
                    errorEvents.value = Event(errorMessage)

                }
            }

        }
    }

    /**
     * Works like getPaymentDetails but also rewrites the image and logo URLs. stateIn starts with
     * null and runs the work only while it is collected, stopping 5 seconds after the last
     * collector leaves.
     */
    fun getPaymentDetailsFlow(
        slug: String,
        orderId: String,
        activityId: String,
    ): StateFlow<PaymentDetails?> {
        // Refreshes paymentDetails for every config; nothing is emitted downstream
        return appDataResults.transformLatest<MinIOConfig, PaymentDetails> { minIOConfig ->

            loadingState.value = true

            val result = paymentDetailsUseCase(UseCases.PaymentDetailsUseCase.Params(slug, orderId, activityId))

            if (result is ApiResult.Success) {
                // With MinIO enabled, domain D, bucket B and image g.png give "D/B/g.png";
                // otherwise ApiUrls builds the URL.
                paymentDetails = result.data.paymentDetails.copy(
                    gateways = result.data.paymentDetails.gateways.map { gateway ->
                        val image = if (minIOConfig.usingMinIO) {
                            "${minIOConfig.domain}/${minIOConfig.publicBucket}/${gateway.image}"
                        } else {
                            // A null result from buildUrl becomes an empty string.
                            ApiUrls.buildUrl(gateway.image) ?: ""
                        }
                        val channels = gateway.channels.map { channel ->
                            val channelLogo = if (minIOConfig.usingMinIO) {
                                "${minIOConfig.domain}/${minIOConfig.publicBucket}/${channel.channelLogo}"
                            } else {
                                ApiUrls.buildUrl(channel.channelLogo) ?: ""
                            }
                            channel.copy(channelLogo = channelLogo)
                        }
                        gateway.copy(channels = channels, image = image)
                    },
                )


                // get expiry info here
                getOrderById(slug, orderId)
            } else if (result is ApiResult.Error) {
                val message = result.errorInfo?.details?.firstOrNull()?.message
                    ?: errorMessage
                loadingState.value = false
                errorEvents.value = Event(message)
            } else {
                loadingState.value = false
                errorEvents.value = Event(errorMessage)
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)
    }


    /**
     * The channel value picks the outcome: "CARD" builds a card request and "POS" emits the
     * response. Any other value emits nothing but still clears loadingState.
     */
    fun getPaymentMeans(
        slug: String,
        orderId: String,
        activityId: String,
        channel: String,
        gatewayId: String,

        ) {
        viewModelScope.launch(backgroundContext) {

            loadingState.value = true
            val result = getPaymentMeansUseCase(
                UseCases.PaymentUseCase.Params(slug, orderId, activityId, channel, gatewayId)
            )
            runCatching {
                // An error answer fails here, so onFailure shows the server's reason.
                val paymentResponse: PaymentResponse? = (result as ApiResult.Success).data
                paymentResponse
            }.onSuccess { paymentResponse ->
                if (paymentResponse == null) {
                    // A success that carries no data is still reported as an error.
                    errorEvents.value = Event(errorMessage)
                } else {
                    when (channel) {
                        "CARD" -> {
                            buildPaymentRequest(paymentResponse.link)
                        }

                        "POS" -> {
                            paymentResponseEvents.value = Event(paymentResponse)
                        }
                    }
                }
                // Reached on the success path; the failure branch resets loadingState as well.
                loadingState.value = false
            }.onFailure {
                loadingState.value = false
                // Shows the server's first detail message, falling back to the default text.
                val message = (result as ApiResult.Error).errorInfo?.details?.firstOrNull()?.message
                    ?: errorMessage
                errorEvents.value = Event(message)
            }

        }
    }

    /**
     * The launches pass backgroundContext, whose SupervisorJob becomes their parent in place of
     * viewModelScope's job, so cancelling it here is what stops them.
     */
    override fun onCleared() {
        backgroundContext.cancel()
        Logger.log(PaymentViewModel::class.java.simpleName + ":://is cleared")
        super.onCleared()
    }

}
