/*
 * Renders the order history screen. HistoryScreen turns each OrderViewAction into a navigation
 * callback and passes that one handler down. HistoryContent picks the body by authentication, and
 * RequestStateContent shows the list only once the service request has a result. Authenticated
 * users get OrderListBody at once; others get it only after the service loads with success, which
 * also stores that service in both view models. OrderListBody shows the sort and filter row above
 * the paged list, with a progress bar while the paging refresh is loading.
 */
package com.alsavel.ncedc.ui.history

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.FabPosition
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import result.ApiResult
import result.isSuccess
import com.alsavel.model.CycleStatus
import com.alsavel.model.DetailsState
import com.alsavel.model.FormState
import com.alsavel.model.Service
import com.alsavel.model.uiModel.UIOrderItem
import com.alsavel.ncedc.MainViewModel
import form.ConfirmDialog
import form.TourDialogType
import form.confirmState

@Composable
fun HistoryScreen(
    modifier: Modifier = Modifier,
    mainViewModel: MainViewModel,
    orderViewModel: OrderListViewModel,
    authenticateUser: () -> Unit,
    isAuthenticated: Boolean,
    navController: NavController,
    services: List<Service>?,
    slug: String,
    service: ApiResult<Service>?,
    lazyOrderItems: LazyPagingItems<UIOrderItem>,
    openForm: (String, FormState) -> Unit,
    openDetails: (DetailsState) -> Unit,
    openBottomSheet: (BottomSheetType) -> Unit,
) {
    // One handler is shared by the add button, the sort and filter row and OrderList, so every
    // user action on this screen passes through this when block.
    val onAction: (OrderViewAction) -> Unit = { action ->
        when (action) {
            // The header's two buttons: Refresh opens the filter sheet, Retry the sort sheet.
            OrderViewAction.Refresh -> openBottomSheet(BottomSheetType.Search)
            OrderViewAction.Retry -> openBottomSheet(BottomSheetType.Sort)
            // Close starts a new submission for the current service using its first activity. If
            // the service or its activity list is missing or empty, the activity id and name are
            // empty strings. Status is always NewSubmission and isEdit is false.
            OrderViewAction.Close -> {
                val item = orderViewModel.getService()?.activities?.firstOrNull()
                openForm(slug, FormState(
                    activityId = item?.activityId ?: "",
                    activityName = item?.activityName ?: "",
                    slug = slug,
                    status = CycleStatus.NewSubmission,
                    isEdit = false
                ))
            }
            is OrderViewAction.ViewCycles -> {
                // Both order actions store the order in mainViewModel first and only then open
                // their destination.
                mainViewModel.updateOrderMap(action.order)
                openBottomSheet(BottomSheetType.Action(action.order))
            }
            is OrderViewAction.ViewDetails -> {
                mainViewModel.updateOrderMap(action.order)
                // The serviceSlug and ID entries are turned into strings. If a lookup yields null,
                // Kotlin's toString gives the text "null" rather than throwing.
                openDetails(DetailsState(
                    slug = action.order["serviceSlug"].toString(),
                    ID = action.order["ID"].toString()
                ))
            }
        }
    }

    HistoryContent(
        modifier = modifier,
        slug = slug,
        mainViewModel = mainViewModel,
        orderViewModel = orderViewModel,
        authenticateUser = authenticateUser,
        navController = navController,
        isAuthenticated = isAuthenticated,
        services = services,
        service = service,
        lazyOrderItems = lazyOrderItems,
        onAction = onAction
    )
}

@Composable
fun HistoryContent(
    modifier: Modifier = Modifier,
    slug: String, mainViewModel: MainViewModel,
    orderViewModel: OrderListViewModel,
    authenticateUser: () -> Unit,
    navController: NavController,
    isAuthenticated: Boolean,
    services: List<Service>?,
    service: ApiResult<Service>?,
    lazyOrderItems: LazyPagingItems<UIOrderItem>,
    onAction: (OrderViewAction) -> Unit
) {
    // The value may be null, and the add button treats null the same as false.
    val loading by orderViewModel.getLoading().collectAsState()
    val scaffoldState = rememberScaffoldState()

    Scaffold(
        scaffoldState = scaffoldState,
        floatingActionButton = {
            if (!isAuthenticated) {
                // The add button appears only for users who are not authenticated, and only when
                // loading is not true and the service result is a success. For example, loading
                // null with a Success result shows it, while loading true hides it.
                AnimatedVisibility(
                    visible = loading != true && service?.isSuccess == true,
                    enter = expandIn(expandFrom = Alignment.Center),
                    exit = fadeOut()
                ) {
                    FloatingActionButton(
                        onClick = { onAction(OrderViewAction.Close) },
                        modifier = Modifier.padding(16.dp)
                    ) {
                        Icon(Icons.Filled.Add, contentDescription = null)
                    }
                }
            }
        },
        floatingActionButtonPosition = FabPosition.End,
        backgroundColor = MaterialTheme.colors.surface
    ) {
        // Authenticated users skip the service result check entirely. The list's own refresh load
        // state drives the progress bar.
        when {
             isAuthenticated -> {
                    OrderListBody(
                        lazyOrderItems,
                        services,
                        isAuthenticated,
                        slug,
                        modifier,
                        lazyOrderItems.loadState.refresh is LoadState.Loading,
                        orderViewModel, onAction
                    )
            }
            else -> {
                RequestStateContent(
                    service, mainViewModel, navController, authenticateUser, orderViewModel,
                    lazyOrderItems, services, isAuthenticated, slug, modifier, onAction
                )
            }
        }
    }
}

@Composable
fun RequestStateContent(
    service: ApiResult<Service>?,
    mainViewModel: MainViewModel,
    navController: NavController,
    authenticateUser: () -> Unit,
    orderViewModel: OrderListViewModel,
    lazyOrderItems: LazyPagingItems<UIOrderItem>,
    services: List<Service>?,
    isAuthenticated: Boolean,
    slug: String,
    modifier: Modifier,
    onAction: (OrderViewAction) -> Unit
) {
    val context = LocalContext.current

    // A null result, or any state other than Error or Success, draws nothing here. The dialog
    // below is still composed in that case.
    when (service) {
        is ApiResult.Error -> {
            if (service.code == 401) {
                // Unauthorized: open the confirmation dialog
                confirmState.value = confirmState.value.copy(true, TourDialogType.CONFIRM)
            } else {
                // Any error code other than 401, such as 500, shows a retry that requests the
                // service again for the slug held by orderViewModel.
                ErrorItem(
                    message = "حدث خطأ ما",
                    onClickRetry = { mainViewModel.requestService(orderViewModel.getSlug()) }
                )
            }
        }
        is ApiResult.Success -> {
            // These writes run during composition, so they repeat on each recomposition while the
            // result stays Success.
            orderViewModel.setService(service.data)
            mainViewModel.selectedService = service.data
            OrderListBody(
                lazyOrderItems, services, isAuthenticated, slug, modifier,
                lazyOrderItems.loadState.refresh is LoadState.Loading,
                orderViewModel, onAction
            )
        }
        else -> {}
    }

    // This dialog is composed in every state. Dismissing does nothing, and confirming calls
    // authenticateUser.
    ConfirmDialog(
        message = "يجب عليك تسجيل الدخول لاستخدام المنصه",
        onDismiss = {},
        onConfirm = authenticateUser
    )
}

@Composable
fun OrderListBody(
    lazyOrderItems: LazyPagingItems<UIOrderItem>,
    services: List<Service>?,
    isAuthenticated: Boolean,
    slug: String,
    modifier: Modifier,
    isLoading: Boolean,
    orderViewModel: OrderListViewModel,
    onAction: (OrderViewAction) -> Unit
) {
    // The current state filter is read and written straight back to the view model on every
    // composition.
    val stateFilter = orderViewModel.getStateFilter()
    orderViewModel.setStateFilter(stateFilter)

    // The bar shows while the paging refresh is in the Loading state and animates away once it
    // leaves that state.
    AnimatedVisibility(visible = isLoading) {
        LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
    }

    Column(modifier = modifier.fillMaxSize()) {
        SortFilterRow(
            onSortClick = { onAction(OrderViewAction.Retry) },
            onFilterClick = { onAction(OrderViewAction.Refresh) }
        )

        // This is an exact, case-sensitive match: only the slug ADD_METER sets isAddMeter for
        // OrderList.
        val isAddMeter = slug == "ADD_METER"

        OrderList(
            lazyOrderItems = lazyOrderItems,
            services = services,
            isAuthenticated = isAuthenticated,
            onAction = onAction,
            isAddMeter = isAddMeter
        )
    }
}
