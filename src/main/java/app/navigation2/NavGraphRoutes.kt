/*
 * Registers a Compose navigation destination that shows an order list with a bottom sheet, used
 * both for a service's orders and for the user's own orders. The one extension function reads the
 * route arguments, gets view models through Hilt and passes callbacks that push detail, payment,
 * form and bill screens onto the given NavController. Getting the shared main view model needs the
 * home root route to already be on the back stack, since getBackStackEntry throws otherwise.
 */
package app.navigation2

import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.alsavel.ncedc.MainViewModel
import com.alsavel.ncedc.ui.history.OrderListWithBottomSheetLayout
import com.alsavel.ncedc.ui.history.OrderListViewModel
import com.alsavel.ncedc.ui.home.HomeViewModel
import app.navigation.RootRoute
import app.navigation.ScreenRoute

fun NavGraphBuilder.addRouteDestination(authenticateUser: () -> Unit, navController: NavController, route: String) {
    composable(route, arguments = listOf(
        // Defaults, because the "myorders" route has none of these in its path.
        navArgument("slug") { type = NavType.StringType; defaultValue = "" },
        navArgument("label") { type = NavType.StringType; defaultValue = "" },
        navArgument("hideServiceTable") { type = NavType.BoolType; defaultValue = false })
    ) {
        // MainViewModel is scoped to the parent graph's back stack entry
        val mainViewModel: MainViewModel = hiltViewModel(navController.getBackStackEntry(RootRoute.HomeRoot.route))
        // With no owner given, these view models are scoped to this destination's own back stack
        // entry, so each new entry gets fresh instances.
        val orderListViewModel: OrderListViewModel = hiltViewModel()
        val homeViewModel: HomeViewModel = hiltViewModel()

        // A missing arguments bundle falls back to an empty slug, matching the declared default.
        val slug: String = it.arguments?.getString("slug", "") ?: ""
        // Only an exact route of "myorders" switches to the user's-orders mode, and that mode also
        // swaps any label for a fixed title.
        val isMyOrders = route == "myorders"
        val label: String = if (isMyOrders) "طلباتي" else it.arguments?.getString("label", "") ?: ""
        val hideServiceTable: Boolean = it.arguments?.getBoolean("hideServiceTable", false) ?: false

        // Builds a string of the back stack routes; the result is not used
        navController.currentBackStack.value.joinToString { entry -> entry.destination.route.toString() }
        // openDetails and openForm store their state on the current entry's SavedStateHandle
        // before navigating, so the value stays on the entry beneath the pushed screen. openForm
        // ignores its first argument and reuses this destination's hideServiceTable, label and
        // slug.
        OrderListWithBottomSheetLayout(
            mainViewModel = mainViewModel,
            orderViewModel = orderListViewModel,
            navController = navController,
            authenticateUser = authenticateUser,
            homeViewModel = homeViewModel,
            serviceLabel = label,
            slug = slug,
            usesMyOrders = isMyOrders,
            openDetails = { detailsState ->
                navController.currentBackStackEntry?.savedStateHandle?.set("detailsState", detailsState)
                navController.navigate(ScreenRoute.DetailsScreen.detailsRoute(detailsState.ID, detailsState.slug))
            },
            openPaymentDetails = { _slug, id, activityId ->
                navController.navigate(ScreenRoute.PaymentDetailsScreen.paymentDetailsRoute(_slug, id, activityId))
            },
            openForm = { _, formState ->
                navController.currentBackStackEntry?.savedStateHandle?.set("formState", formState)
                navController.navigate(ScreenRoute.FormScreen.formRoute(hideServiceTable, label, slug))
            },
            openPayBills = { payBillsState ->
                navController.navigate(ScreenRoute.PayBillsScreen.payBillsRoute(
                    hideServiceTable,
                    slug,
                    payBillsState.ID,
                    payBillsState.id,
                    payBillsState.activityId,
                    payBillsState.activityName
                ))
            },
            goBack = {
                navController.popBackStack()
            }
        )
    }
}
