/*
 * Renders an order's details and its tracking history inside a Scaffold, and shows a short
 * snackbar for each request result posted by the main view model. HistoryScreen observes the order
 * details and history items from HistoryViewModel and the request events from MainViewModel. Only
 * when the details arrive as a Success does it pass the order map, the service's translated label
 * and the history list to renderHistoryContent. That function lays out the order card and
 * TrackingHistory in a lazy column, and user actions flow back up through onAction.
 */
package app.history

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.Surface
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.fieldmap.UiHistory
import livedata.Event
import result.ApiResult
import com.alsavel.model.Service
import com.alsavel.ncedc.MainViewModel
import com.alsavel.ncedc.details.HistoryViewModel
import app.theme.BorderColor
import util.ServerDateUtils
import kotlinx.coroutines.launch

@Composable
fun HistoryScreen(
    historyViewModel: HistoryViewModel,
    mainViewModel: MainViewModel,
    onAction: (ScreenAction) -> Unit,
) {
    val orderState by historyViewModel.detailsLiveData.observeAsState()
    val recentState by historyViewModel.historyItemsLiveData.observeAsState()

    // The initial value is an event holding null, so before any request is posted the result has
    // no success flag and the effect falls through to its do-nothing branch.
    val actionState by mainViewModel.requestEvents.observeAsState(
        Event(null)
    )

    val scaffoldState = rememberScaffoldState()
    val coroutineScope = rememberCoroutineScope()

    Scaffold(scaffoldState = scaffoldState) {
        // Show the message of the last request; a successful one also resets the action
        val actionResult = actionState?.peekContent()
        // This runs in an effect keyed on the request event, so it runs once for each new event
        // rather than on every recomposition. Only a success also sends ResetAction.
        LaunchedEffect(actionState) {
        if (actionResult?.success == true) {
            onAction(ScreenAction.ResetAction)
            // Launching on the remembered scope ties the snackbar to the composition rather than
            // to this effect, so a newer event restarting the effect does not cancel a snackbar
            // already showing.
            coroutineScope.launch {
                scaffoldState.snackbarHostState.showSnackbar(
                    message = actionResult.message,
                    duration = SnackbarDuration.Short
                )
            }
        } else if (actionResult?.success == false) {
            coroutineScope.launch {
                scaffoldState.snackbarHostState.showSnackbar(
                    message = actionResult.message,
                    duration = SnackbarDuration.Short
                )
            }
        } else {
            Unit
        }
        }

        // Loading, Error and the null state before the first value all leave the scaffold content
        // empty; only Success draws anything.
        when (orderState) {
            is ApiResult.Loading -> {
            }

            is ApiResult.Error -> {
            }

            is ApiResult.Success -> {
                // The cast is unchecked, so the map's value types are not verified here.
                val order: Map<String, Any?> = (orderState as ApiResult.Success<Map<String, Any?>>).data
                val service: Service? = historyViewModel.service
                // With no service the name row shows an empty string.
                val serviceName = service?.labelTranslated ?: ""
                val recentHistory: List<UiHistory>? = recentState

                renderHistoryContent(
                    order,
                    serviceName,
                    if (recentHistory != null) recentHistory else emptyList(),

                    onAction
                )
            }

            else -> {
            }
        }
    }
}

@Composable
fun renderHistoryContent(
    order: Map<String, Any?>,
    serviceName: String,
    recentHistory: List<UiHistory>,
    onAction: (ScreenAction) -> Unit

) {
    Surface {
        // Two items: a 16dp gap then the order card, and below it the history followed by a 75dp
        // gap at the bottom.
        LazyColumn(Modifier.fillMaxSize()) {
            item {
                Spacer(modifier = Modifier.height(16.dp))
                renderOrderInfo(serviceName, order)
            }

            item {
                Spacer(modifier = Modifier.height(8.dp))
                TrackingHistory(modifier = Modifier, recentHistory, onAction)
                Spacer(modifier = Modifier.height(75.dp))
            }
        }
    }
}

@Composable
private fun renderOrderInfo(serviceName: String, order: Map<String, Any?>) {
    Card(
        modifier = Modifier.padding(horizontal = 16.dp),
        backgroundColor = MaterialTheme.colors.background,
        border = BorderStroke(1.dp, BorderColor),
        elevation = 8.dp
    ) {
        Column {
            InfoRow(
                title = "إسم الخدمة",
                value = serviceName
            )

            // Only a Double ID is shown, truncated to an integer, so 42.0 becomes "42"; a missing
            // ID or any other type shows "NO DATA".
            InfoRow(
                title = "رقم الطلب",
                value = (order["ID"] as? Double)?.toInt()
                    ?.toString() ?: "NO DATA"
            )
            // A missing createdAt becomes the text "null", which is shown as it is.
            val createdAt: String? = ServerDateUtils.reformatDate(
                order["createdAt"].toString()
            )
            // If reformatDate returns null, the row shows "NO DATA".
            InfoRow(
                title = "تاريخ الطلب",
                value = if (createdAt != null) createdAt else "NO DATA"
            )
            val activityName = order["activityName"]
            // Any non-null value is shown through toString, so a number or other type appears as
            // its text form.
            InfoRow(
                title = "حالة الطلب",
                value = if (activityName != null) activityName.toString() else "NO DATA"
            )
        }
    }
}
