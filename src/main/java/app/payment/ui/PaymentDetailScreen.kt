/*
 * Shows a bill-payment screen that loads payment details through PaymentViewModel, lists the
 * payment gateways and submits the chosen gateway and channel. The view model's selected gateway
 * and channel are observed as LiveData and handed down through the composition locals
 * defaultGateway and defaultChannel, and PaymentButton reads defaultChannel to enable itself.
 * Pressing pay emits PaymentAction.Dismissed, which the screen catches to call submitPayment
 * before passing the action on to handleAction. One-shot events from the view model then show a
 * success dialog, start the external payment flow, show an error snackbar or navigate to the state
 * screen.
 */
package app.payment.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.Button
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import com.alsavel.eehc.R
import com.alsavel.model.response.payment.Channel
import com.alsavel.model.response.payment.Gateway
import com.alsavel.model.response.payment.PaymentDetails
import com.alsavel.ncedc.ui.payment.bottomSheet.PaymentViewModel
import com.alsavel.ncedc.ui.payment.showPaymentSuccessDialog
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import app.form2.LocalFormActivity
import payment.FawryLauncher
import payment.FawryObject

@Composable
private fun PaymentButton(onAction: (PaymentAction) -> Unit) {
    // The button is enabled only once a channel is selected. Reading defaultChannel with no
    // provider throws, so this must be composed inside the CompositionLocalProvider in
    // PaymentDetailsScreen.
    val enabled = defaultChannel.current != null
    // A click emits PaymentAction.Dismissed, which PaymentDetailsScreen's onAction treats as the
    // request to submit the payment.
    Button(
        onClick = { onAction(PaymentAction.Dismissed) },
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        enabled = enabled,
        shape = MaterialTheme.shapes.small,
        // زر الدفع
        content = PaymentComposables.payButtonContent
    )
}

/**
 * Emits its children straight into the caller's layout, so they stack vertically only because
 * PaymentDetailsSection wraps this call in a Column.
 */
@Composable
fun PaymentDetailsContent(
    modifier: Modifier,
    details: PaymentDetails,
    onAction: (PaymentAction) -> Unit
) {
    Spacer(modifier = Modifier.height(16.dp))
    PaymentDetailsCard(details = details)

    Spacer(modifier = Modifier.height(32.dp))

    Text(
        "طرق الدفع",
        modifier = Modifier.padding(horizontal = 16.dp),
        color = MaterialTheme.colors.primary,
        fontSize = 18.sp,
        style = MaterialTheme.typography.h6
    )
    Text(
        "برجاء إختيار طريقة الدفع المفضلة لإتمام العملية",
        modifier = Modifier.padding(horizontal = 16.dp),
        style = MaterialTheme.typography.body1
    )
    Spacer(modifier = Modifier.height(16.dp))
    // قائمة بوابات الدفع
    renderGatewayCard(details.gateways, onAction)

    Spacer(modifier = Modifier.height(32.dp))

    // The button is placed after the gateway list, so it reflects whatever channel was selected
    // there through defaultChannel.
    PaymentButton(onAction)
    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * The slug, ID and activityId are passed both to the details load and, unchanged, to submitPayment
 * when the user pays.
 */
@Composable
fun PaymentDetailsScreen(
    slug: String,
    ID: String,
    activityId: String,
    goToStateScreen: () -> Unit,
    onBackClicked: () -> Unit
) {

    // Payment view model
    val paymentViewModel: PaymentViewModel = hiltViewModel()

    // Keyed on slug alone, so a change to ID or activityId with the same slug does not reload the
    // details. The details (logo paths made full URLs) load while the flow is collected.
    LaunchedEffect(slug) {
        // collect() with no lambda suspends until the flow completes. LaunchedEffect cancels it if
        // slug changes or the screen leaves composition.
        paymentViewModel.getPaymentDetailsFlow(slug, ID, activityId).collect()
    }

    // Collect payment response
    val paymentResponse by paymentViewModel.getPaymentResponseEvents().observeAsState()

    // request order states
    val userFawryData by paymentViewModel.getPaymentRequestEvents().observeAsState()
    // Each value from getErrorEvents is a message that is shown in a snackbar further down.
    val referenceNumber by paymentViewModel.getErrorEvents().observeAsState()
    val goToDashboard by paymentViewModel.getSuccessEvents().observeAsState()
    // This runs during composition. The let block runs only when getContentIfNotHandled returns
    // content, and then it navigates only if that content is true.
    goToDashboard?.getContentIfNotHandled()?.let { hasBottomSheet ->
        if (hasBottomSheet) {
            goToStateScreen()
        }
    }

    // Scaffold
    val scaffoldState = rememberScaffoldState()
    // This scope is tied to this composition and is cancelled when the screen leaves it. It runs
    // the snackbar and the timed dialog below.
    val coroutineScope = rememberCoroutineScope()


    Scaffold(
        modifier = Modifier
            // Keeps the screen clear of the system bars
            .composed {
                // Wrapped in composed because rememberInsetsPaddingValues must be called from a
                // composable context, which a plain modifier chain does not give.
                padding(
                    rememberInsetsPaddingValues(
                        LocalWindowInsets.current.systemBars,
                        applyStart = true,
                        applyTop = true,
                        applyEnd = true,
                        applyBottom = true
                    )
                )
            }
            .fillMaxSize(),
        scaffoldState = scaffoldState,
        topBar = {
            PaymentHeader(title = "دفع الفاتورة", onBackClicked = onBackClicked)
        },
        snackbarHost = PaymentComposables.amountRowContent,

        content = {
            val selectedGateway by paymentViewModel.getSelectedGateway().observeAsState()
            val selectedChannel by paymentViewModel.getSelectedChannel().observeAsState()
            val details by paymentViewModel.getPaymentDetailsSource().observeAsState()
            val isLoading by paymentViewModel.getLoadingState().observeAsState(initial = true)
            val swipeRefreshState = rememberSwipeRefreshState(isLoading)
            SwipeRefresh(
                state = swipeRefreshState,
                onRefresh = {},
                modifier = Modifier.fillMaxSize()
            ) {
                // Provides the view model's current selection, which may be null, so that nested
                // composables such as PaymentButton can read it without passing it as a parameter.
                CompositionLocalProvider(
                    defaultGateway provides selectedGateway,
                    defaultChannel provides selectedChannel
                ) {
                    val activity = LocalFormActivity.current
                    // Payment Details
                    PaymentDetailsSection(
                        details = details,
                        onAction = { action ->
                            if (action is PaymentAction.Dismissed) {
                                // These IDs come from the values observed in this composition.
                                // With no selection they are null and are passed to submitPayment
                                // as null.
                                val gateway = selectedGateway?.gatewayId
                                val channel = selectedChannel?.channelKey

                                // Only Dismissed triggers a submission. Every action, including
                                // Dismissed, is still forwarded to handleAction right after this
                                // call.
                                paymentViewModel.submitPayment(
                                    slug,
                                    ID,
                                    activityId,
                                    gateway,
                                    channel
                                )
                            }
                            paymentViewModel.handleAction(action)
                        }
                    )
                    // A payment response opens the success dialog on the hosting activity, and its
                    // callback goes to the state screen.
                    paymentResponse?.getContentIfNotHandled()?.let { res ->
                        val alertDialog = activity.showPaymentSuccessDialog(res) { goToStateScreen() }
                        // The dialog is shown and then dismissed 3000 ms later. The calls are
                        // null-safe because showPaymentSuccessDialog can return null.
                        coroutineScope.launch {
                            alertDialog?.show()
                            delay(3000)
                            alertDialog?.dismiss()
                        }
                    }
                    // A payment-request event carries the FawryObject used to launch the external
                    // payment flow.
                    userFawryData?.getContentIfNotHandled()?.let { res ->
                        showPaymentDialog(
                            res,
                            paymentViewModel,
                            activity
                        )
                    }
                    // The message is shown in a coroutine because showSnackbar suspends until the
                    // snackbar is dismissed.
                    referenceNumber?.getContentIfNotHandled()?.let {
                        coroutineScope.launch {
                            scaffoldState.snackbarHostState.showSnackbar(it)
                        }
                    }
                }
            }
        }
    )

}

@Composable
fun PaymentDetailsSection(
    modifier: Modifier = Modifier,
    details: PaymentDetails?,
    onAction: (PaymentAction) -> Unit
) {
    // Nothing is drawn until the details have loaded. While they are null, only the SwipeRefresh
    // loading indicator is visible.
    details?.let {
        // Scrolls, so the pay button stays reachable on a short screen.
        Column(Modifier.verticalScroll(rememberScrollState())) {
            PaymentDetailsContent(
                modifier = modifier,
                details = it,
                onAction = onAction
            )
        }
    }
}

/**
 * The default factory throws, so a read without a provider fails. A provided value can still be
 * null when no gateway is selected.
 */
internal val defaultGateway = staticCompositionLocalOf<Gateway?> {
    throw IllegalStateException("No Gateway found")
}
/**
 * Works like defaultGateway: it fails when no provider is present and holds null when no channel
 * is selected.
 */
internal val defaultChannel = staticCompositionLocalOf<Channel?> {
    throw IllegalStateException("No Channel found")
}

@Composable
private fun PaymentHeader(
    title: String,
    onBackClicked: () -> Unit
) {
    // Takes the medium shape and squares its top corners, so only the bottom corners of the header
    // are rounded.
    val shape = MaterialTheme.shapes.medium.copy(topStart = CornerSize(0.dp), topEnd = CornerSize(0.dp))
    val elevation = 5.dp
    val backgroundColor = colorResource(R.color.colorPrimary)

    // zIndex uses the same value as the shadow elevation, so the header and its shadow draw above
    // siblings that come later in the layout.
    Box(
        modifier = Modifier
            .shadow(elevation, shape, false)
            .zIndex(elevation.value)
            .background(backgroundColor, shape)
            .height(80.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxSize()

        ) {

            IconButton(
                onClick = onBackClicked,
                modifier = Modifier
                    .padding(10.dp)
                    .size(29.dp),
                content = PaymentComposables.titleContent
            )
            Text(
                text = title,
                modifier = Modifier.padding(12.dp),
                color = Color.White,
                fontSize = 18.sp
            )
        }
    }
}

/**
 * Copies the FawryObject fields into the positional arguments of FawryLauncher.startPayment.
 * PaymentSdkCallback wraps the view model so that the payment result is sent back to it.
 */
private fun showPaymentDialog(fawry: FawryObject, model: PaymentViewModel, activity: FragmentActivity) {
    val callback = PaymentSdkCallback(model)
    val merchantCode = fawry.merchantID
    val merchantReferenceNumber = fawry.merchantRefNumber
    val customerEmail = fawry.customer.email
    val customerMobile = fawry.customer.mobile
    // The items are copied into a new mutable list. If items is null, null is passed on.
    val items = fawry.items?.toMutableList()
    val signature = fawry.signature
    val expiration = fawry.expiration
    val expiryInHours: Int = 777
    FawryLauncher.startPayment(
        activity,
        callback,
        merchantCode,
        fawry.serverUrl,
        expiration,
        signature,
        items,
        merchantReferenceNumber,
        expiryInHours,
        customerEmail,
        customerMobile
    )
}
