/*
 * Registers the payment-details destination and reads its three string arguments, with any missing
 * value becoming an empty string. It renders PaymentDetailsScreen, which either goes up the back
 * stack or starts the pay flow. On pay, it first pops this screen, then stores a DetailsState
 * under "detailsState" on the entry now on top, and then navigates to the state screen over that
 * entry.
 */
package app.navigation2

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.navigation.ScreenRoute
import app.payment.ui.PaymentDetailsScreen
import com.alsavel.model.DetailsState
import logging.Logger

fun NavGraphBuilder.addDetailsGraph(navController: NavController) {
    composable(
        route = ScreenRoute.PaymentDetailsScreen.route,
        arguments = listOf(
            navArgument("slug") { type = NavType.StringType },
            navArgument("ID") { type = NavType.StringType },
            navArgument("activityId") { type = NavType.StringType }
        )
    ) { backStackEntry ->

        val nav = navController
        // The default covers a missing key, and the elvis covers a null arguments bundle, so each
        // of these values is never null.
        val slug = backStackEntry.arguments?.getString("slug", "") ?: ""
        val id = backStackEntry.arguments?.getString("ID", "") ?: ""
        val activityId = backStackEntry.arguments?.getString("activityId", "") ?: ""

        // Logs the route of every back stack entry on each composition of this destination.
        Logger.log(nav.currentBackStack.value.joinToString { it.destination.route.toString() })

        // Built on each recomposition from the current arguments and attached to the entry only
        // when pay is clicked. The state screen goes on to this order's details.
        val details = DetailsState(
            slug, id, nextRoute = ScreenRoute.DetailsScreen.detailsRoute(id, slug)
        )

        PaymentDetailsScreen(
            slug = slug,
            ID = id,
            activityId = activityId,
            goToStateScreen = {
                nav.popBackStack()
                nav.currentBackStackEntry?.savedStateHandle?.set("detailsState", details)
                nav.navigate(ScreenRoute.StateScreen.stateRoute(slug, id))
            },
            onBackClicked = {
                nav.navigateUp()
            },
        )
    }
}
