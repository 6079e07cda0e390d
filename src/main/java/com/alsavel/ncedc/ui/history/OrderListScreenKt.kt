/*
 * Builds the order history screen for one service slug, with a bottom sheet that shows either a
 * cycle's actions, a filter screen or a sort list. A slug-keyed effect configures the order view
 * model, and the screen collects paged orders, categories, tour steps and flags into Compose
 * state. The remembered bottomSheet value picks the sheet's content: openSheet sets it and then
 * expands, and closeSheet runs its callbacks around a collapse. The top bar's status tabs and the
 * history list send their changes back to the view model. While tour steps exist, opening a form
 * shows a tour confirmation instead.
 */
package com.alsavel.ncedc.ui.history

import app.filter2.FilterScreen
import app.history.TabType
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Shapes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.paging.compose.collectAsLazyPagingItems
import com.alsavel.model.CycleStatus
import com.alsavel.model.DetailsState
import com.alsavel.model.FormState
import com.alsavel.model.PayBillsState
import com.alsavel.model.Service
import com.alsavel.ncedc.MainViewModel
import com.alsavel.ncedc.ui.home.HomeViewModel
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import kotlinx.coroutines.launch
import result.ApiResult
import result.isSuccess
import cycles.CycleScreen
import form.TourDialog
import form.TourDialogType
import form.tourState
import app.theme.iconColor

private val shapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(4.dp),
    large = RoundedCornerShape(0.dp)
)

/**
 * Only the top corners are rounded, so the sheet has a rounded edge where it rises from the bottom
 * of the screen; the scaffold below uses it as its sheetShape.
 */
val sheetShape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomEnd = 0.dp, bottomStart = 0.dp)

/**
 * Lays the close button over the content's top-end corner inside one full-width Box, drawing it
 * after the content so it sits on top. The sheet passes a null handler, so it gets only its
 * content there.
 */
@Composable
fun OrderListSection(
    modifier: Modifier = Modifier,
    color: Color = iconColor,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // fillMaxWidth is chained after the caller's modifier, so the Box always spans the width,
    // whatever the caller passes.
    Box(modifier = modifier.fillMaxWidth()) {
        content()
        // Close button in the top-end corner, shown only when a handler is given
        if (onClick != null) {
            // Padding comes before size, so the 29dp button sits 16dp in from the top and end
            // edges.
            IconButton(
                onClick = onClick,
                modifier = Modifier.align(Alignment.TopEnd).padding(16.dp).size(29.dp)
            ) {
                Icon(Icons.Filled.Close, contentDescription = null, tint = color)
            }
        }
    }
}

/**
 * usesMyOrders does three things here: it is stored in the view model, it skips the service
 * request and it is passed to HistoryScreen as isAuthenticated.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OrderListWithBottomSheetLayout(
    mainViewModel: MainViewModel,
    orderViewModel: OrderListViewModel,
    navController: NavController,
    authenticateUser: () -> Unit,
    homeViewModel: HomeViewModel,
    serviceLabel: String,
    slug: String,
    usesMyOrders: Boolean,
    openDetails: (DetailsState) -> Unit,
    openPaymentDetails: (String, String, String) -> Unit,
    openForm: (String, FormState) -> Unit,
    openPayBills: (PayBillsState) -> Unit,
    goBack: () -> Unit
) {
    // Keyed on slug only, so the block runs once for each distinct slug and is restarted when the
    // slug changes, but not when usesMyOrders alone changes.
    LaunchedEffect(slug) {
        orderViewModel.setSlug(slug)
        orderViewModel.setUsesMyOrders(usesMyOrders)
        // ADD_METER opens on the Approved tab; the query follows the tab shown.
        if (slug == "ADD_METER") orderViewModel.setStateFilter(TabType.Approved)
        // The requested service comes back through serviceLiveData, which is observed below and
        // handed to CycleScreen and HistoryScreen.
        if (!usesMyOrders) mainViewModel.requestService(slug)
    }

    // With no initial value this is null until the LiveData emits, so the service passed on is
    // nullable.
    val serviceState by mainViewModel.serviceLiveData.observeAsState()
    // It starts as Loading, so services stay empty until a successful, non-empty result arrives.
    val categories by homeViewModel.getCategories().observeAsState(ApiResult.Loading)

    // Services of the first category once categories are loaded
    val services: List<Service> = when (categories.isSuccess && !categories.data.isNullOrEmpty()) {
        // For example, a success with two categories yields the first category's services, and if
        // that category's services are null the list is empty.
        true -> categories.data?.firstOrNull()?.services ?: arrayListOf()
        false -> arrayListOf()
    }

    // Sheet animations launched in this scope are cancelled when the screen leaves the
    // composition.
    val scope = rememberCoroutineScope()
    // Starting collapsed with a peek height of 0dp keeps the sheet fully hidden until openSheet
    // expands it.
    val scaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed)
    )
    // Nothing resets this on close, so the last chosen content stays composed under the collapsed
    // sheet until another type is opened.
    var bottomSheet by remember { mutableStateOf<BottomSheetType?>(null) }

    // collapse() suspends until the animation ends, so after runs only once the sheet is down. For
    // example, the form callback opens the form after the sheet has closed. If the scope is
    // cancelled mid-collapse, after never runs.
    val closeSheet: (() -> Unit, () -> Unit) -> Unit = { before, after ->
        scope.launch {
            before()
            scaffoldState.bottomSheetState.collapse()
            after()
        }
    }
    // refreshOrders reloads these paged items from their source, and the same instance is shown by
    // HistoryScreen.
    val orders = orderViewModel.getOrdersFlow().collectAsLazyPagingItems()
    val openSheet: (BottomSheetType) -> Unit = { sheet ->
        bottomSheet = sheet
        scope.launch { scaffoldState.bottomSheetState.expand() }
    }
    val refreshOrders: () -> Unit = { orders.refresh() }
    // Copies the shared tourState with true and INFO as its first two arguments; the form path
    // below does the same with CONFIRM.
    val showTourInfo: () -> Unit = { tourState.value = tourState.value.copy(true, TourDialogType.INFO) }

    // Empty until the flow emits. A non-empty list enables the top bar's tour flag and diverts
    // openForm to the confirmation.
    val tourSteps by orderViewModel.getTourStepsFlow().collectAsState(emptyList())
    // The collected cycles are passed to CycleScreen, one of its arguments.
    val requestEvent by mainViewModel.cycles.collectAsState(emptyList())
    val isAddMeter = slug == "ADD_METER"
    // For example, an empty serviceLabel and a service with no translated label give an empty
    // title.
    val label = if (serviceLabel.isEmpty()) {
        orderViewModel.getService()?.labelTranslated ?: ""
    } else {
        serviceLabel
    }
    val addMeterHidden by orderViewModel.getAddMeterHidden().collectAsState(false)
    // The top bar compares this with == true, so a null value counts as not disabled.
    val disabledOnAndroid by orderViewModel.disabledOnAndroidData.observeAsState(false)
    // Starts at Approved for ADD_METER and at All otherwise, as the view model's filter does. It is
    // remembered without a key, so a later slug change keeps the earlier selection.
    var statusFilter by remember {
        mutableStateOf(if (isAddMeter) TabType.Approved else TabType.All)
    }

    BottomSheetScaffold(
        sheetContent = {
            val sheet = bottomSheet
            if (sheet != null) {
                // With no handler, the sheet has no close button and is closed only through the
                // screens' own callbacks.
                OrderListSection(onClick = null) {
                    when (sheet) {
                        is BottomSheetType.Action -> CycleScreen(
                            slug,
                            label,
                            serviceState?.data,
                            sheet.data,
                            requestEvent,
                            openPaymentDetails,
                            { slug, formState -> closeSheet({}, { openForm(slug, formState) }) },
                            openPayBills,
                            { closeSheet({}, {}) },
                            { refreshOrders() }
                        )
                        // All three search callbacks only collapse the sheet; the filter itself is
                        // applied to the view model by the filter screen. The value from the first
                        // one is ignored.
                        BottomSheetType.Search -> FilterScreen(
                            Modifier.fillMaxSize(),
                            slug,
                            "\u0627\u0644\u0628\u062d\u062b",
                            services,
                            usesMyOrders,
                            orderViewModel,
                            { _ -> closeSheet({}, {}) },
                            { closeSheet({}, {}) },
                            { closeSheet({}, {}) }
                        )
                        // Choosing a sort only updates the view model's sort order; this branch
                        // never calls closeSheet.
                        BottomSheetType.Sort -> SortOptionList { selectedSort ->
                            orderViewModel.setSortOrder(selectedSort)
                        }
                    }
                }
            } else {
                // An empty sheet has no expanded position, so the first expand() would settle
                // collapsed; this keeps one until the chosen content composes.
                Box(Modifier.size(1.dp))
            }
        },
        modifier = Modifier.composed {
            // composed lets the insets be read and remembered inside a composable context, so the
            // scaffold is padded on all four sides by the system bars.
            padding(
                rememberInsetsPaddingValues(
                    LocalWindowInsets.current.systemBars,
                    applyStart = true,
                    applyTop = true,
                    applyEnd = true,
                    applyBottom = true
                )
            )
        },
        scaffoldState = scaffoldState,
        topBar = {
            OrderListTopBar(
                title = label,
                showAddButton = isAddMeter && !addMeterHidden,
                selectedStatus = statusFilter,
                onStatusSelected = {
                    statusFilter = it
                    orderViewModel.setStateFilter(it)
                },
                onRefresh = refreshOrders,
                onInfoClick = showTourInfo,
                onBack = goBack,
                isDisabled = disabledOnAndroid == true,
                hasTourSteps = tourSteps.isNotEmpty()
            )
        },
        sheetShape = sheetShape,
        sheetElevation = 10.dp,
        sheetPeekHeight = 0.dp
    ) {
        // HistoryScreen fills the scaffold body, and its openBottomSheet is the only place in this
        // screen where the sheet is opened.
        HistoryScreen(
            mainViewModel = mainViewModel,
            orderViewModel = orderViewModel,
            authenticateUser = authenticateUser,
            isAuthenticated = usesMyOrders,
            navController = navController,
            services = services,
            slug = slug,
            service = serviceState,
            lazyOrderItems = orders,
            openForm = { slug, formState ->
                // While tour steps are pending, ask for confirmation instead of opening the form
                if (tourSteps.isNotEmpty()) {
                    // In this branch the slug and formState from the list are dropped; confirming
                    // the tour dialog instead opens a new-submission form built below.
                    tourState.value = tourState.value.copy(true, TourDialogType.CONFIRM)
                } else {
                    // With no pending tour steps, the list's request goes straight to the caller's
                    // openForm with its own values.
                    openForm(slug, formState)
                }
            },
            openDetails = openDetails,
            openBottomSheet = openSheet
        )
        // Confirming builds a new, non-edit FormState from the view model's activity item, using
        // empty id and name when there is none; dismissing does nothing.
        TourDialog(
            steps = tourSteps,
            onDismiss = {},
            onConfirm = {
                val activityItem = orderViewModel.getActivityItem()
                openForm(
                    slug,
                    FormState(
                        activityId = activityItem?.activityId ?: "",
                        activityName = activityItem?.activityName ?: "",
                        slug = slug,
                        status = CycleStatus.NewSubmission,
                        isEdit = false
                    )
                )
            }
        )
    }
}
