package cycles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.alsavel.model.Cycle
import com.alsavel.model.FormState
import com.alsavel.model.PayBillsState
import com.alsavel.model.Service
import com.alsavel.ncedc.ui.history.bottomSheet.CyclesViewModel
import cycles.sheet.NavigationEvent
import cycles.sheet.ViewState

/**
 * The cycles (actions) sheet of one order: a button per cycle. Choosing one goes through
 * CyclesViewModel: a payment opens the payment details, "showInvoices" the bills, a form with steps
 * the form; a form without steps advances the order (PUT) at once, after a confirmation for cancel
 * and delete. The result message is shown here and the order/list is refreshed.
 */
@Composable
fun CycleScreen(
    slug: String,
    label: String,
    service: Service?,
    order: Map<String, Any?>,
    cycles: List<Cycle>,
    openPaymentDetails: (slug: String, orderId: String, activityId: String) -> Unit,
    openForm: (slug: String, formState: FormState) -> Unit,
    openPayBills: (PayBillsState) -> Unit,
    close: () -> Unit,
    refresh: () -> Unit,
) {
    val viewModel: CyclesViewModel = hiltViewModel()
    val state by viewModel.state.collectAsState()
    // "id" is the record id the PUT uses, "ID" the order number (a Double in the raw map).
    val id = order["id"]?.toString().orEmpty()
    val orderNo = (order["ID"] as? Double)?.toLong()?.toString() ?: order["ID"]?.toString().orEmpty()
    val isEmptySteps: suspend (Cycle) -> Boolean = { viewModel.checkIfEmptySteps(it.activityId, service) }
    val navigateTo: (NavigationEvent) -> Unit = { event ->
        when (event) {
            is NavigationEvent.OpenPayment -> openPaymentDetails(slug, orderNo, event.activityId)
            is NavigationEvent.OpenInvoices ->
                openPayBills(PayBillsState(event.activityId, event.activityName, slug, label, orderNo, id))
            is NavigationEvent.OpenActivity -> {
                @Suppress("UNCHECKED_CAST")
                openForm(slug, FormState(event.activityId, event.activityName, orderNo, slug, label, event.status, true, order as Map<String, Any>))
            }
        }
    }
    // A new order starts from a clean state; a message means the order moved on.
    LaunchedEffect(id) { viewModel.emitState(ViewState.Loading()) }
    LaunchedEffect(state) { if (state is ViewState.Message) refresh() }

    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            Text(label, style = MaterialTheme.typography.h6)
            TextButton(onClick = close) { Text("إغلاق") }
        }
        cycles.forEach { cycle ->
            val loading = (state as? ViewState.Loading)?.let { it.isLoading && it.showOnTopText == cycle.activityId } == true
            Button(
                onClick = { viewModel.handleOnCycleClicked(cycle, id, slug, isEmptySteps, navigateTo) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !loading,
            ) {
                if (loading) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp) else Text(cycle.activityName)
            }
        }
        when (val current = state) {
            is ViewState.Error -> Text(current.message, color = MaterialTheme.colors.error)
            is ViewState.Message -> Text(current.message, color = Color.Gray)
            is ViewState.CycleSelected -> AlertDialog(
                onDismissRequest = { viewModel.emitState(ViewState.Loading()) },
                text = { Text("هل تريد " + current.selectedCycle.activityName + "؟") },
                confirmButton = {
                    TextButton(onClick = {
                        viewModel.editOrder(slug, id, current.selectedCycle.activityId, isEmptySteps, navigateTo)
                    }) { Text("تأكيد") }
                },
                dismissButton = { TextButton(onClick = { viewModel.emitState(ViewState.Loading()) }) { Text("إلغاء") } },
            )
            is ViewState.Loading -> Unit
        }
    }
}
