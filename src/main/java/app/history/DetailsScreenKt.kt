/*
 * Shows one order's details screen: DeatailsScreen starts loading the order through
 * HistoryViewModel and wraps everything in a bottom sheet that holds CycleScreen, while
 * detailContent draws a tabbed body fed by the view model's LiveData. Intents from the top bar,
 * floating button, tabs and History items are turned into a DetailsAction and sent up through a
 * single onAction callback. DeatailsScreen routes each action to a reload, navigation, the
 * browser, a report or the cycles sheet. The order and service reach the tab content through
 * composition locals rather than parameters, and the launched effect sets currentOrder and service
 * on the view model before calling getOrderById.
 */
package app.history

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import result.ApiResult
import com.alsavel.model.DetailsState
import com.alsavel.model.FormState
import com.alsavel.model.PayBillsState
import com.alsavel.model.Service
import com.alsavel.model.response.Document
import com.alsavel.ncedc.MainViewModel
import com.alsavel.ncedc.details.HistoryViewModel
import com.alsavel.ncedc.ui.history.OrderListScreen
import com.alsavel.ncedc.ui.history.sheetShape
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import cycles.CycleScreen
import kotlinx.coroutines.launch
import notice.BackTopBar
import util.getCycles

/**
 * Static locals throw when read outside a provider. Both are provided in detailContent around the
 * tab content; the Details tab reads the order from orderDataLocal.
 */
internal val orderDataLocal =
    staticCompositionLocalOf<ApiResult<Map<String, Any?>>> { error("No order found") }
/**
 * Like orderDataLocal, this local has no usable default, so it can only be read inside the
 * CompositionLocalProvider in detailContent; there it may hold null when the selected service
 * belongs to another order.
 */
private val serviceLocal =
    staticCompositionLocalOf<Service?> { error("No service found") }

/**
 * Owns the bottom sheet and turns every DetailsAction into a navigation callback, a reload or a
 * sheet change; rendering the body is left to detailContent.
 */
@Composable
public fun DeatailsScreen(
    modifier: Modifier = Modifier,
    mainViewModel: MainViewModel,
    slug: String,
    ID: String,
    detailsState: DetailsState?,
    openPaymentDetails: (serviceId: String, referenceId: String, cycleNumber: String) -> Unit,
    openForm: (slug: String, data: FormState) -> Unit,
    openPayBills: (PayBillsState) -> Unit,
    openBrowser: (url: String) -> Unit,
    openReport: (document: Document, order: Map<String, Any?>) -> Unit,
    navigateUp: () -> Unit,
) {
    val historyViewModel = hiltViewModel<HistoryViewModel>()
    // Computed once per composition with no key, so later changes to ID keep the old title;
    // "1234.0" parses to 1234.0, is truncated to 1234 and gives "1234", while a non-numeric id
    // such as "abc" gives "".
    val title = remember {
        (detailsState?.ID ?: ID).toDoubleOrNull()?.toLong()?.toString() ?: ""
    }
    // Keyed on slug, so the service request and order load run again only when the slug changes,
    // not on every recomposition.
    LaunchedEffect(slug) {
        mainViewModel.requestService(slug)
        // The selected service is used only when it is this order's service (my orders mixes them).
        historyViewModel.service = mainViewModel.selectedService?.takeIf { it.slug == (detailsState?.slug ?: slug) }
        // The order map from MainViewModel is cast unchecked to a map of non-null values; a
        // mismatch in its contents would not fail here.
        @Suppress("UNCHECKED_CAST")
        historyViewModel.currentOrder = mainViewModel.orderMap as Map<String, Any>
        // Loads by the detailsState slug when one was passed, otherwise by the route slug, using
        // the formatted title as the id, which is the same pair reloadOrder sends.
        historyViewModel.getOrderById(detailsState?.slug ?: slug, title)
    }

    val serviceResult by mainViewModel.serviceLiveData.observeAsState()
    val scaffoldScope = rememberCoroutineScope()

    val scaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberBottomSheetState(initialValue = BottomSheetValue.Collapsed)
    )
    // Runs onBeforeCollapse, waits for collapse() to finish, then runs onAfterCollapse, so work
    // such as opening a form starts only after the sheet is hidden.
    val closeSheet: (() -> Unit, () -> Unit) -> Unit = { onBeforeCollapse, onAfterCollapse ->
        scaffoldScope.launch {
            onBeforeCollapse()
            scaffoldState.bottomSheetState.collapse(); onAfterCollapse()
        }
    }

    val openSheet: (OrderListScreen) -> Unit = {
        scaffoldScope.launch { scaffoldState.bottomSheetState.expand() }
    }

    // Reloads with the same slug and formatted id as the first load.
    val reloadOrder: () -> Unit = {
        historyViewModel.getOrderById(
            detailsState?.slug ?: slug,
            title,
        )
    }
    // Starts as an empty list, so CycleScreen gets no cycles until the flow emits.
    val cycles by historyViewModel.cycles.collectAsState(initial = emptyList())

    // With a peek height of 0.dp the collapsed sheet is fully hidden; it appears only when
    // openSheet expands it.
    BottomSheetScaffold(
        sheetContent = {
            CycleScreen(
                slug,
                "",
                serviceResult?.data,
                historyViewModel.currentOrder,
                cycles,
                openPaymentDetails,
                { formSlug, formState -> closeSheet({}, { openForm(formSlug, formState) }) },
                openPayBills,
                { closeSheet({}, {}) },
            ) { reloadOrder() }
        },
        modifier = Modifier.composed {
            // Wrapped in composed because rememberInsetsPaddingValues is composable and needs a
            // composition to read the system-bar insets.
            padding(
                rememberInsetsPaddingValues(
                    LocalWindowInsets.current.systemBars,
                    applyStart = true,
                    applyTop = true,
                    applyEnd = true,
                    applyBottom = true,
                )
            )
        },
        scaffoldState = scaffoldState,
        sheetShape = sheetShape,
        sheetPeekHeight = 0.dp,
    ) {
        // The title is the fixed prefix string followed by the formatted order id.
        detailContent(
            modifier,
            historyViewModel,
            "تفاصيل الطلب  " + title,
            mainViewModel,
        ) { action ->
            when (action) {
                // Pull-to-refresh, the refresh icon and CycleScreen's last callback all end in the
                // same getOrderById call.
                DetailsAction.Refresh -> reloadOrder()
                is DetailsAction.OpenReport -> openReport(action.document, action.order)
                DetailsAction.NavigateUp -> navigateUp()
                is DetailsAction.ShowCycles -> openSheet(OrderListScreen.CyclesScreen(action.order))
                is DetailsAction.OpenBrowser -> openBrowser(action.url)
            }
        }
    }
}

/**
 * Draws the top bar, cycles button and tab body from HistoryViewModel state and reports every user
 * intent as a DetailsAction; it does no navigation on its own.
 */
@Composable
fun detailContent(
    modifier: Modifier,
    historyViewModel: HistoryViewModel,
    title: String,
    mainViewModel: MainViewModel,
    onAction: (DetailsAction) -> Unit,
) {
    // Starts as true, so the refresh indicator is shown until loadingLiveData holds a value.
    val isLoading by historyViewModel.loadingLiveData.observeAsState(true)
    val documents by historyViewModel.documents.observeAsState(emptyList())
    // Saved under the key "DetailsTab", so the chosen tab survives recreation; History is the
    // first tab shown.
    var selectedTab by rememberSaveable(key = "DetailsTab") { mutableStateOf(HistoryDetailsTab.History) }
    // Until detailsLiveData holds a value, the tabs see currentOrder wrapped as a Success.
    val orderData: ApiResult<Map<String, Any?>> by historyViewModel.detailsLiveData.observeAsState(ApiResult.Success(historyViewModel.currentOrder))
    val error by historyViewModel.errorMessage.observeAsState()
    val service = historyViewModel.service

    Scaffold(
        modifier = Modifier,
        topBar = {
            // Without documents the last (reports) tab is left out
            val tabs =
                if (documents.isEmpty()) HistoryDetailsTab.values().map { it.title() }.subList(0, 2)
                else HistoryDetailsTab.values().map { it.title() }
            CommonDetailsScaffold(
                title = title,
                tabs = tabs,
                selectedTab = selectedTab,
                onTabChange = { selectedTab = it },
                onAction = onAction,
            )
        },
        floatingActionButton = {
            val entries = orderData.data?.getCycles()
            if (!entries.isNullOrEmpty()) {
                // The button appears only when getCycles returns a non-empty list; when the order
                // data is null the entries are null and the button stays hidden.
                FloatingActionButton(
                    onClick = { onAction(DetailsAction.ShowCycles(orderData.data ?: emptyMap())) },
                    modifier = Modifier.padding(16.dp),
                ) {
                    Icon(Icons.Filled.Info, contentDescription = null)
                }
            }
        },
    ) {
        SwipeRefresh(
            state = rememberSwipeRefreshState(isLoading),
            onRefresh = { onAction(DetailsAction.Refresh) },
            modifier = Modifier.fillMaxSize(),
        ) {
            // The error text is drawn above the tab content, not in its place, so both show at
            // once.
            if (error != null) {
                Text(
                    error!!,
                    color = Color.Gray,
                    style = MaterialTheme.typography.body1,
                )
            }
            // Both locals are provided here, around the tab content only; the top bar and floating
            // button cannot read them.
            CompositionLocalProvider(
                orderDataLocal provides orderData,
                serviceLocal provides service,
            ) {
                when (selectedTab) {
                    // The History tab's own dismiss and reset actions stay in that tab and are not
                    // passed up.
                    HistoryDetailsTab.History -> {
                        // The History tab's items speak ScreenAction; they are passed on as DetailsAction.
                        HistoryScreen(historyViewModel, mainViewModel) { screenAction ->
                            when (screenAction) {
                                is ScreenAction.OpenBrowser -> onAction(DetailsAction.OpenBrowser(screenAction.url))
                                is ScreenAction.ShowReports -> onAction(DetailsAction.OpenReport(screenAction.doc, screenAction.order))
                                is ScreenAction.ShowCycles -> onAction(DetailsAction.ShowCycles(screenAction.order))
                                ScreenAction.DismissAction, ScreenAction.ResetAction -> Unit
                            }
                        }
                    }

                    // HistoryList is given only the view model; the order itself is available to
                    // it through orderDataLocal.
                    HistoryDetailsTab.Details -> {
                        HistoryList(historyViewModel = historyViewModel)
                    }

                    HistoryDetailsTab.Reports -> {
                        // A report opens with the current order data, or with an empty map while
                        // that data is null.
                        DocumentList(
                            documents = documents,
                            openReport = { doc ->
                                onAction(DetailsAction.OpenReport(doc, orderData.data ?: emptyMap()))
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Combines the back bar, with its refresh icon, and the tab row; back and refresh are sent as
 * NavigateUp and Refresh actions.
 */
@Composable
private fun CommonDetailsScaffold(
    modifier: Modifier = Modifier,
    title: String,
    tabs: List<String>,
    selectedTab: HistoryDetailsTab,
    onTabChange: (HistoryDetailsTab) -> Unit,
    onAction: (DetailsAction) -> Unit,
) {
    Column {
        BackTopBar(
            title = title,
            onBackClicked = { onAction(DetailsAction.NavigateUp) },
        ) {
            IconButton(onClick = { onAction(DetailsAction.Refresh) }) {
                Icon(Icons.Filled.Refresh, contentDescription = null)
            }
        }
        // The tab bar reports a tab, and its ordinal is used as an index into
        // HistoryDetailsTab.values(), so the two must list their tabs in the same order.
        TabBarContainer(modifier) { tabBarModifier ->
            TabBarWithTitles(tabBarModifier, tabs, selectedTab) { newTab ->
                onTabChange(HistoryDetailsTab.values()[newTab.ordinal])
            }
        }
    }
}
