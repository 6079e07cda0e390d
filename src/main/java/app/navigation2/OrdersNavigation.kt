/*
 * Adds the order details destination with string arguments slug and ID and wires the details
 * screen's callbacks to navigation. The screen reads its DetailsState from the previous entry's
 * saved state. MainViewModel's service data supplies the label and hideServiceTable used to build
 * the form and pay-bills routes. Payloads the next screen needs, a form state or a report
 * document, are put on this entry's saved state before navigating, so that screen finds them on
 * its previous entry.
 */
package app.navigation2

import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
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
import util.openUrl

/**
 * Registers the order details screen under details/{slug}/{ID}. The list (or a notification) puts
 * the "detailsState" parcel on its own entry before navigating; the form, payment details, pay bills
 * and report screens are reached from here the same way.
 */
fun NavGraphBuilder.addOrdersRoute(navController: NavController) {
    // Both arguments are declared as strings, so a numeric order ID arrives as text and reaches
    // the screen unparsed.
    composable(
        route = ScreenRoute.DetailsScreen.route,
        arguments = listOf(
            navArgument("slug") { type = NavType.StringType },
            navArgument("ID") { type = NavType.StringType },
        )
    ) { entry ->
        // The MainViewModel the list and the form share, scoped to the home root.
        val mainViewModel: MainViewModel = hiltViewModel(navController.getBackStackEntry(RootRoute.HomeRoot.route))
        // A missing argument becomes an empty string rather than null.
        val slug = entry.arguments?.getString("slug").orEmpty()
        val id = entry.arguments?.getString("ID").orEmpty()
        // The state is read from the entry below this one; it is null when nothing was stored
        // there or there is no previous entry.
        val detailsState = navController.previousBackStackEntry?.savedStateHandle?.get<DetailsState>("detailsState")
        // observeAsState yields null until the LiveData emits, so before the service loads
        // hideServiceTable is false and the label is empty.
        val service by mainViewModel.serviceLiveData.observeAsState()
        val hideServiceTable = service?.data?.hideServiceTable ?: false
        val label = service?.data?.labelTranslated.orEmpty()
        // The context is captured during composition for openUrl in the browser callback.
        val context = LocalContext.current
        // openForm and openReport store their payload on this entry before navigating, while
        // openPaymentDetails and openPayBills pass everything in the route itself.
        DeatailsScreen(
            modifier = Modifier,
            mainViewModel = mainViewModel,
            slug = slug,
            ID = id,
            detailsState = detailsState,
            openPaymentDetails = { serviceSlug, orderId, activityId ->
                navController.navigate(ScreenRoute.PaymentDetailsScreen.paymentDetailsRoute(serviceSlug, orderId, activityId))
            },
            openForm = { formSlug, formState ->
                navController.currentBackStackEntry?.savedStateHandle?.set("formState", formState)
                navController.navigate(ScreenRoute.FormScreen.formRoute(hideServiceTable, label, formSlug))
            },
            openPayBills = { payBillsState ->
                navController.navigate(
                    ScreenRoute.PayBillsScreen.payBillsRoute(
                        hideServiceTable, payBillsState.slug, payBillsState.ID, payBillsState.id,
                        payBillsState.activityId, payBillsState.activityName
                    )
                )
            },
            openBrowser = { url -> openUrl(context, url) },
            openReport = { document, _ ->
                navController.currentBackStackEntry?.savedStateHandle?.set("document", document)
                navController.navigate(ScreenRoute.ReportScreen.route)
            },
            navigateUp = { navController.navigateUp() },
        )
    }
}
