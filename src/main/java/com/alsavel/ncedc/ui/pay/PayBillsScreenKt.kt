/*
 * Renders a bills screen where the user picks invoices to pay, then routes to the next step once a
 * payment result arrives. PayBillsScreen loads bills for payBillsState.ID and watches
 * payBillsViewModel.payResult. It sends a single cycle that skips the request page straight to
 * payment details and everything else to the state screen. PayBillsContent turns the view model's
 * LiveData into BillSection, which draws a header, one InvoiceItem per invoice, the total and a
 * pay button. When checked is true the list is read-only: switches, the total and the button are
 * hidden and rows are not clickable.
 */
package com.alsavel.ncedc.ui.pay

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.insets.systemBarsPadding
import kotlinx.coroutines.launch
import com.alsavel.model.Cycle
import com.alsavel.model.PayBillsState
import com.alsavel.model.Service
import com.alsavel.model.response.bill.Bill
import com.alsavel.model.response.bill.Invoice
import com.alsavel.ncedc.ui.history.BottomSheetShape
import com.alsavel.ncedc.ui.history.OrderListScreen
import com.alsavel.ncedc.ui.history.bottomSheet.CyclesViewModel
import cycles.sheet.NavigationEvent
import app.dropdown.ExpandableView
import app.payment.ui.formatPrice
import loading.FormLoadingIndicator
import util.getCycles
import app.theme.CardBorderColor
import notice.BackTopBar

/**
 * Sample invoice with a fixed month string, a value of 50.0 and no selection; internal, so it is
 * visible only inside this module.
 */
internal val defaultInvoice = Invoice(
    month = "01/08/2021",
    value = 50.0,
    isSelected = false,
)

/**
 * Wires the view models to navigation callbacks and draws the content; the bottom-sheet state
 * below lives in this composable.
 */
@Composable
fun PayBillsScreen(
    modifier: Modifier = Modifier,
    checked: Boolean,
    service: Service?,
    payBillsViewModel: PayBillsViewModel,
    payBillsState: PayBillsState,
    goToStateScreen: (slug: String, serviceId: String, activityId: String) -> Unit,
    openPaymentDetails: (slug: String, serviceId: String, activityId: String?) -> Unit,
    onBackClicked: () -> Unit,
) {
    // hiltViewModel scopes the cycles view model to the current ViewModelStoreOwner, usually the
    // navigation back-stack entry.
    val viewModel: CyclesViewModel = hiltViewModel()
    // Passed to handleOnCycleClicked so it can ask, per cycle, whether the cycle's steps are
    // empty; it captures service, which may be null.
    val isEmptySteps: suspend (Cycle) -> Boolean = { cycle ->
        viewModel.checkIfEmptySteps(cycle.activityId, service)
    }
    // Keyed on ID, so bills reload only when ID changes, not on every recomposition.
    LaunchedEffect(key1 = payBillsState.ID) {
        payBillsViewModel.loadBills(payBillsState.slug, payBillsState.ID)
    }
    val cyclesResult by payBillsViewModel.payResult.observeAsState()
    // cyclesResult stays null until the LiveData emits, and nothing navigates before data is
    // present. The event is handled once, after composition, so a recomposition does not navigate
    // again.
    LaunchedEffect(cyclesResult) { cyclesResult?.getContentIfNotHandled()?.apply {
        // A single cycle that skips the request page goes straight to the payment details.
        if (getCycles()?.size == 1 && getCycles()?.last()?.skipRequestPage == true) {
            // The condition above has just confirmed a non-null list of exactly one cycle, so
            // last() is that cycle.
            val cycle = getCycles()!!.last()
            // Passes payBillsState.id here, while navigation uses payBillsState.ID. Only an
            // OpenPayment event navigates; any other NavigationEvent throws NotImplementedError.
            viewModel.handleOnCycleClicked(cycle, payBillsState.id, payBillsState.slug, isEmptySteps) { cyclesActions ->
                when (cyclesActions) {
                    is NavigationEvent.OpenPayment -> openPaymentDetails(payBillsState.slug, payBillsState.ID, cycle.activityId)

                    else -> throw NotImplementedError()
                }
            }

            // Leaves the apply block so the state-screen navigation below does not also run.
            return@apply
        }

        // Fallback route: with two cycles the second one's activityId is passed, and with no
        // cycles or a null list the activityId is an empty string.
        goToStateScreen(payBillsState.slug, payBillsState.ID, getCycles()?.lastOrNull()?.activityId ?: "")
    } }
    // The scope is tied to this composition, so sheet animations started from it are cancelled
    // when the screen leaves.
    val scope = rememberCoroutineScope()
    // The sheet starts collapsed; with a peek height of 0 the collapsed sheet is fully hidden.
    val sheetState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberBottomSheetState(initialValue = BottomSheetValue.Collapsed),
    )
    // Remembers which sheet screen to show across recompositions; null means none has been chosen.
    var currentBottomSheet by remember {
        mutableStateOf<OrderListScreen?>(null)
    }
    // Runs before, then suspends in collapse() until the sheet has collapsed, then runs after, all
    // in that order inside one coroutine.
    val closeSheet: (() -> Unit, () -> Unit) -> Unit = { before: () -> Unit, after: () -> Unit ->
        scope.launch {
            before()
            sheetState.bottomSheetState.collapse()
            after()
        }
    }
    // Sets the target screen before expanding so the sheet opens with the right content.
    val openSheet: (OrderListScreen) -> Unit = { bottomSheet: OrderListScreen ->
        currentBottomSheet = bottomSheet
        scope.launch {
            sheetState.bottomSheetState.expand()
        }
    }

    // The scaffold has an empty body, and the bill list is drawn by PayBillsContent as a sibling
    // after it.
    BottomSheetScaffold(
        sheetContent = {},
        modifier = Modifier.systemBarsPadding(),
        scaffoldState = sheetState,
        sheetShape = BottomSheetShape,
        sheetPeekHeight = 0.dp,
    ) {
    }

    // Paying uses payBillsState.id and activityId; the result comes back through payResult and the
    // effect above.
    PayBillsContent(
        checked = checked,
        modifier = modifier,
        viewModel = payBillsViewModel,
        onBackClicked = onBackClicked,
        payInvoices = {
            payBillsViewModel.payInvoices(
                payBillsState.id,
                payBillsState.activityId,
            )
        }
    )
}

/**
 * Reads all screen state from PayBillsViewModel LiveData and renders either a loading indicator or
 * the bill once one has been emitted.
 */
@Composable
fun PayBillsContent(
    checked: Boolean,
    modifier: Modifier = Modifier,
    viewModel: PayBillsViewModel,
    onBackClicked: () -> Unit,
    payInvoices: () -> Unit
) {
    // The values below are null until their LiveData emits, except canPay and loading, which
    // default to false so the button starts disabled and no spinner shows.
    val billState by viewModel.bill.observeAsState()
    val textState by viewModel.error.observeAsState()
    val amountState by viewModel.totalAmountLiveData.observeAsState()
    val showAmountFlag by viewModel.canPayLiveData.observeAsState(false)
    val loading by viewModel.loading.observeAsState(false)
    // The whole screen is a single lazy item, so the invoice rows are not lazily recycled.
    LazyColumn(modifier = modifier.fillMaxSize()) {
        item {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .animateContentSize()
            ) {
                BackTopBar(title = "الفواتير", onBackClicked = onBackClicked)
                if (loading) {
                    FormLoadingIndicator()
                } else {
                    // Nothing below the top bar is drawn while bill is null.
                    billState?.run {
                        // The total shows 0.0 until the total-amount LiveData emits.
                        val billAmount = amountState ?: 0.0
                        BillSection(
                            checked = checked,
                            bill = this,
                            amount = billAmount,
                            value = textState,
                            showAmount = showAmountFlag,
                            onInvoiceSelectionChanged = { invoice, shouldSelect ->
                                viewModel.onInvoiceSelectionChanged(invoice, shouldSelect)
                            },
                            payInvoices = payInvoices,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows the title only when it is non-null and non-empty; ExpandableView gets that as its
 * visibility flag.
 */
@Composable
fun SectionTitle(modifier: Modifier = Modifier, title: String?) {
    ExpandableView(!title.isNullOrEmpty()) {
        Row(modifier = Modifier.padding(16.dp)) {
            // The empty-string fallback only covers a title that is null while the view collapses.
            Text(text = title ?: "", color = Color.Gray)
        }
    }
}

/**
 * Lays out the bill card: a header row, one row per invoice in list order and, in editable mode,
 * the total. Below the card come the message title and the pay button.
 */
@Composable
fun BillSection(
    checked: Boolean,
    bill: Bill,
    amount: Double,
    value: String?,
    showAmount: Boolean,
    onInvoiceSelectionChanged: (changedInvoice: Invoice, shouldSelect: Boolean) -> Unit,
    payInvoices: () -> Unit,
) {
    Spacer(modifier = Modifier.height(16.dp))
    Surface(
        modifier = Modifier.padding(horizontal = 16.dp),
        color = MaterialTheme.colors.onBackground,
        border = BorderStroke(1.dp, CardBorderColor),
        elevation = 8.dp,
    ) {
        Column {
            KeyValueRow(
                firstColumn = "شهر الاستحقاق",
                secondColumn = "المبلغ",
            )
            bill.invoices.forEach { invoice ->
                InvoiceItem(
                    checked = checked,
                    invoice = invoice,
                    onInvoiceChecked = { inv, shouldSelect ->
                        onInvoiceSelectionChanged(inv, shouldSelect)
                    }
                )
            }
            // In read-only mode (checked) the total row is omitted.
            if (!checked) {
                TotalAmountRow(amount = amount)
            }
        }
    }
    Spacer(modifier = Modifier.height(16.dp))
    // value is the view model's error text, shown under the card when present.
    SectionTitle(title = value)
    Spacer(modifier = Modifier.height(16.dp))
    if (!checked) {
        // The button is shown only in editable mode and is enabled only when canPay has emitted
        // true.
        Button(
            onClick = {
                payInvoices()
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            enabled = showAmount,
        ) {
            Text(text = "الفواتير")
        }
    }
}

/**
 * A labeled total line; formatPrice decides how the amount is displayed.
 */
@Composable
fun TotalAmountRow(modifier: Modifier = Modifier, amount: Double) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 16.dp, end = 16.dp)
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        // SpaceBetween spreads three children, the 2dp spacer and two texts, so the label sits in
        // the middle and the amount at the end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(2.dp))
            Text(
                text = "المبلغ الإجمالي",
                color = MaterialTheme.colors.surface,
                fontSize = 18.sp,
                fontWeight = FontWeight.Normal,
                style = MaterialTheme.typography.body1
            )
            Text(
                text = formatPrice(amount),
                color = MaterialTheme.colors.surface,
                fontSize = 18.sp,
                fontWeight = FontWeight.Normal,
                style = MaterialTheme.typography.body1
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
    }
}

/**
 * Header row with two bold labels, laid out the same way as TotalAmountRow, followed by a divider.
 */
@Composable
fun KeyValueRow(
    modifier: Modifier = Modifier,
    firstColumn: String,
    secondColumn: String,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 16.dp, end = 16.dp)
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(2.dp))
            Text(
                text = firstColumn,
                color = MaterialTheme.colors.surface,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.body1
            )
            Text(
                text = secondColumn,
                color = MaterialTheme.colors.surface,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.body1
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
    }
    Divider(modifier = Modifier.height(1.dp))
}

/**
 * One invoice row. Tapping the row reports the inverse of invoice.isSelected, and the switch
 * reports its new state; both go through the same callback.
 */
@Composable
fun InvoiceItem(
    checked: Boolean,
    modifier: Modifier = Modifier,
    invoice: Invoice,
    onInvoiceChecked: (changedInvoice: Invoice, shouldSelect: Boolean) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable(enabled = !checked) {
                onInvoiceChecked(invoice, !invoice.isSelected)
            }
            .padding(start = 16.dp, end = 16.dp)
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (!checked) {
                // The switch mirrors invoice.isSelected and does not change it here; it flips only
                // when the view model supplies an updated bill.
                Switch(
                    checked = invoice.isSelected,
                    onCheckedChange = { checked -> onInvoiceChecked(invoice, checked) }
                )
            }
            Text(
                text = invoice.month,
                color = MaterialTheme.colors.primaryVariant,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.Default,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1
            )
            Text(
                text = formatPrice(invoice.value),
                color = MaterialTheme.colors.primaryVariant,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.Default,
                style = MaterialTheme.typography.body1
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Divider(modifier = Modifier.height(1.dp))
    }
}
