/*
 * Builds the app's Compose navigation host, starting at the home root graph. The host contains
 * nested graphs for home, more and my orders, plus some destinations registered directly at the
 * top level. AuthNavHost passes the same AuthViewModel, log-out and authenticate callbacks and
 * controller down to each builder. The orders list graph sits inside the home graph and repeats
 * the my orders graph's orders, details, pay bills and document registrations, so those screens
 * can be reached under either parent.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.navigation
import app.navigation2.AppNavGraph
import app.navigation2.addAccountRoute
import app.navigation2.addDetailsGraph
import app.navigation2.addDetailsRoute
import app.navigation2.addDocumentRoute
import app.navigation2.addEditProfileRoute
import app.navigation2.addFormDestination
import app.navigation2.addOrdersRoute
import app.navigation2.addPayBillsGraph
import app.navigation2.addProfileRoute
import app.navigation2.addRouteDestination
import app.navigation2.buildMoreMenu
import app.navigation2.buildNotificationsScreen
import com.alsavel.auth.ui.AuthViewModel

@Composable
fun AuthNavHost(
    authViewModel: AuthViewModel,
    logOutUser: () -> Unit,
    authenticateUser: () -> Unit,
    navController: NavHostController,
) {
    NavHost(
        navController = navController,
        startDestination = RootRoute.HomeRoot.route,
    ) {
        addHomeGraph(authViewModel, authenticateUser, navController)
        addMoreGraph(authViewModel, logOutUser, authenticateUser, navController)
        addMyOrdersGraph(authenticateUser, navController)
        addFormDestination(navController)
        addPayBillsGraph(navController)
        // The details and pay bills graphs are also registered here at the top level, outside any
        // nested graph.
        addDetailsGraph(navController)
        addDetailsRoute(navController)
    }
}

private fun NavGraphBuilder.addHomeGraph(
    authViewModel: AuthViewModel,
    authenticateUser: () -> Unit,
    navController: NavController,
) {
    navigation(
        route = RootRoute.HomeRoot.route,
        startDestination = ScreenRoute.HomeScreen.route,
    ) {
        AppNavGraph.addAuthGraph(this, authViewModel, authenticateUser, navController)

        // Because it is nested here, the orders list graph sits under the home root rather than
        // beside it.
        buildOrdersListGraph(authenticateUser, navController)
        AppNavGraph.addSearchGraph(this, navController)
    }
}

private fun NavGraphBuilder.addMoreGraph(
    authViewModel: AuthViewModel,
    logOutUser: () -> Unit,
    authenticateUser: () -> Unit,
    navController: NavController,
    ) {
    navigation(
        route = RootRoute.MoreRoot.route,
        startDestination = ScreenRoute.MoreScreen.route,
    ) {
        buildMoreMenu(authViewModel, logOutUser, authenticateUser, navController)
        // The profile screens get the More tab's AuthViewModel, so an edit shows in its header.
        addAccountRoute(authViewModel, navController)
        addProfileRoute(authViewModel, navController)
        addEditProfileRoute(authViewModel, navController)
        buildNotificationsScreen(navController)
    }
}

private fun NavGraphBuilder.addMyOrdersGraph(
    authenticateUser: () -> Unit,
    navController: NavController,
) {
    navigation(
        route = RootRoute.MyOrdersRoot.route,
        startDestination = ScreenRoute.MyOrdersScreen.route,
    ) {
        // The route given here is the same as this graph's startDestination, so this call supplies
        // the graph's first screen.
        addRouteDestination(
            authenticateUser,
            navController,
            ScreenRoute.MyOrdersScreen.route
        )
        addOrdersRoute(navController)
        addDetailsGraph(navController)
        addPayBillsGraph(navController)
        addDocumentRoute(navController)
    }
}

private fun NavGraphBuilder.buildOrdersListGraph(
    authenticateUser: () -> Unit,
    navController: NavController,
) {
    navigation(
        route = RootRoute.OrdersListRoot.route,
        startDestination = ScreenRoute.ListScreen.route,
    ) {
        // This registers ListScreen's templated route, which is also the start of this graph.
        addRouteDestination(
            authenticateUser,
            navController,
            ScreenRoute.ListScreen.route
        )

        addOrdersRoute(navController)
        addDetailsGraph(navController)
        addPayBillsGraph(navController)
        addDocumentRoute(navController)

    }
}
