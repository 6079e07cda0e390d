package app.navigation2

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.history.DeatailsScreen
import app.navigation.RootRoute
import app.navigation.ScreenRoute
import com.alsavel.model.DetailsState
import com.alsavel.ncedc.MainViewModel

/**
 * Registers the order details screen ("details/{slug}/{ID}"). The sender may leave a DetailsState
 * on its own entry under "detailsState"; the details screen's own actions leave a FormState or a
 * Document on this entry for the form or report screen.
 */
fun NavGraphBuilder.addOrdersRoute(navController: NavController) {
    composable(
        ScreenRoute.DetailsScreen.route,
        arguments = listOf(
            navArgument("slug") { type = NavType.StringType },
            navArgument("ID") { type = NavType.StringType },
        )
    ) { entry ->
        val context = LocalContext.current
        val slug = entry.arguments?.getString("slug").orEmpty()
        val id = entry.arguments?.getString("ID").orEmpty()
        val detailsState = navController.previousBackStackEntry?.savedStateHandle?.get<DetailsState>("detailsState")
        val mainViewModel = hiltViewModel<MainViewModel>(navController.getBackStackEntry(RootRoute.HomeRoot.route))
        DeatailsScreen(
            mainViewModel = mainViewModel,
            slug = slug,
            ID = id,
            detailsState = detailsState,
            openPaymentDetails = { serviceSlug, orderId, activityId ->
                navController.navigate(ScreenRoute.PaymentDetailsScreen.paymentDetailsRoute(serviceSlug, orderId, activityId))
            },
            openForm = { formSlug, formState ->
                entry.savedStateHandle["formState"] = formState
                navController.navigate(ScreenRoute.FormScreen.formRoute(false, formState.serviceLabel, formSlug))
            },
            openPayBills = { state ->
                navController.navigate(
                    ScreenRoute.PayBillsScreen.payBillsRoute(false, state.slug, state.ID, state.id, state.activityId, state.activityName)
                )
            },
            openBrowser = { url -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) },
            openReport = { document, _ ->
                entry.savedStateHandle["document"] = document
                navController.navigate(ScreenRoute.ReportScreen.route)
            },
            navigateUp = { navController.navigateUp() },
        )
    }
}
