package app.navigation2

import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.navArgument
import com.alsavel.ncedc.MainViewModel
import com.alsavel.ncedc.ui.history.OrderListScreen
import com.alsavel.ncedc.ui.history.OrderListViewModel
import com.alsavel.ncedc.ui.home.HomeViewModel
import app.navigation.RootRoute
import app.navigation.ScreenRoute

/**
 * Registers the order list screen under the given route, so one builder can serve several routes.
 */
fun NavGraphBuilder.addRouteDestination(authenticateUser: () -> Unit, navController: NavController, route: String) {
    composable(route, arguments = listOf(
        navArgument("slug") { type = NavType.StringType },
        navArgument("label") { type = NavType.StringType },
        navArgument("hideServiceTable") { type = NavType.BoolType })
    ) {
        // MainViewModel is scoped to the parent graph's back stack entry
        val mainViewModel: MainViewModel = hiltViewModel(navController.getBackStackEntry(ScreenRoute.Main.route))
        // These two view models are scoped to this destination's own back stack entry, unlike
        // MainViewModel.
        val orderListViewModel: OrderListViewModel = hiltViewModel()
        val homeViewModel: HomeViewModel = hiltViewModel()

        // A missing bundle or argument falls back to an empty string, and hideServiceTable to
        // false, so the screen never receives null.
        val slug: String = it.arguments?.getString("slug", "") ?: ""
        // The route string, not an argument, selects the "my orders" mode, and in that mode the
        // label argument is ignored in favour of a fixed text.
        val isMyOrders = route == "myorders"
        val label: String = if (isMyOrders) "طلباتي" else it.arguments?.getString("label", "") ?: ""
        val hideServiceTable: Boolean = it.arguments?.getBoolean("hideServiceTable", false) ?: false

        // Builds a string of the back stack routes; the result is not used
        navController.backQueue.joinToString { entry -> entry.destination.route.toString() }
        // Each callback that stores a Parcelable does so before navigate(), because afterwards
        // currentBackStackEntry is the new destination rather than this list.
        OrderListScreen(
            mainViewModel = mainViewModel,
            orderListViewModel = orderListViewModel,
            navController = navController,
            authenticateUser = authenticateUser,
            homeViewModel = homeViewModel,
            slug = slug,
            label = label,
            isMyOrders = isMyOrders,
            gotoOrderDetails = { detailsState ->
                navController.currentBackStackEntry?.arguments?.putParcelable("detailsState", detailsState)
                navController.navigate(RootRoute.OrderDetails.createRoute(detailsState.ID, detailsState.slug))
            },
            goToPayBills = { _slug, id, activityId ->
                navController.navigate(RootRoute.OrderPayBills.createRoute(_slug, id, activityId))
            },
            gotoNewOrder = { _, formState ->
                navController.currentBackStackEntry?.arguments?.putParcelable("formState", formState)
                navController.navigate(RootRoute.ServiceRequestOrder.createRoute(hideServiceTable, label, slug))
            },
            gotoPayBills = { payBillsState ->
                navController.navigate(RootRoute.ServiceRequestPayBills.createRoute(
                    hideServiceTable,
                    slug,
                    payBillsState.ID,
                    payBillsState.id,
                    payBillsState.activityId,
                    payBillsState.activityName
                ))
            },
            navigateBack = {
                navController.popBackStack()
            }
        )
    }
}
