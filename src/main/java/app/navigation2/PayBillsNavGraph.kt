/*
 * Registers the pay-bills destination and reads six arguments into a PayBillsState. It gets a
 * MainViewModel scoped to the HomeRoot back stack entry, so it shares service data with other
 * screens under that entry. It also gets a PayBillsViewModel scoped to this destination. The
 * service LiveData is observed as Compose state, and PayBillsScreen gets callbacks that pop this
 * screen before going on. One callback goes to the state screen and leaves a DetailsState on the
 * entry below. The other opens payment details, and the back callback only pops.
 */
package app.navigation2

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.alsavel.model.DetailsState
import com.alsavel.model.PayBillsState
import com.alsavel.ncedc.MainViewModel
import com.alsavel.ncedc.ui.pay.PayBillsViewModel
import com.alsavel.ncedc.ui.pay.PayBillsScreen
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import app.navigation.RootRoute
import app.navigation.ScreenRoute
import logging.Logger

fun NavGraphBuilder.addPayBillsGraph(navController: NavController) {
    composable(
        route = ScreenRoute.PayBillsScreen.route,
        arguments = listOf(
            navArgument("slug") { type = NavType.StringType },
            navArgument("hideServiceTable") { type = NavType.BoolType },
            navArgument("ID") { type = NavType.StringType },
            navArgument("id") { type = NavType.StringType },
            navArgument("activityId") { type = NavType.StringType },
            navArgument("activityName") { type = NavType.StringType },
        )
    ) { backStackEntry ->

        val nav = navController
        val slug = backStackEntry.arguments?.getString("slug", "") ?: ""
        // A missing flag reads as false, and it is passed to the screen as checked.
        val hideServiceTable = backStackEntry.arguments?.getBoolean("hideServiceTable", false) ?: false
        // "ID" and "id" are separate, case-sensitive keys with their own values.
        val id1 = backStackEntry.arguments?.getString("ID", "") ?: ""
        val id2 = backStackEntry.arguments?.getString("id", "") ?: ""
        val activityId = backStackEntry.arguments?.getString("activityId", "") ?: ""
        val activityName = backStackEntry.arguments?.getString("activityName", "") ?: ""

        val payState = PayBillsState(
            activityId = activityId,
            activityName = activityName,
            slug = slug,
            ID = id1,
            id = id2
        )

        // getBackStackEntry throws if no HomeRoot entry is on the back stack, so this destination
        // must be reached with that entry below it.
        val parentEntry = nav.getBackStackEntry(RootRoute.HomeRoot.route)
        val mainVm: MainViewModel = hiltViewModel(parentEntry)
        // This is null until the LiveData emits, and the screen then receives a null service.
        val serviceState by mainVm.serviceLiveData.observeAsState()

        // Without an owner argument, this is scoped to this destination's own entry, so it is
        // cleared once the screen is popped.
        val vm: PayBillsViewModel = hiltViewModel()

        Logger.log(nav.currentBackStack.value.joinToString { it.destination.route.toString() })

        // Both forward callbacks turn service_id into a whole number for the route. For example,
        // "42.0" becomes 42.0, then 42, then "42", "12.7" is cut to "12", and non-numeric text
        // becomes an empty string. DetailsState.nextRoute still uses the raw service_id.
        PayBillsScreen(
            modifier = Modifier.composed {
                // composed is needed here because LocalWindowInsets and
                // rememberInsetsPaddingValues may only be read inside composition. The result pads
                // all four sides by the system bars.
                val modifier = this.padding(
                    rememberInsetsPaddingValues(
                        insets = LocalWindowInsets.current.systemBars,
                        applyStart = true,
                        applyTop = true,
                        applyEnd = true,
                        applyBottom = true
                    )
                )
                modifier
            },
            checked = hideServiceTable,
            service = serviceState?.data,
            payBillsViewModel = vm,
            payBillsState = payState,
            goToStateScreen = { cS, service_id, r_activityId ->
                val detailsState = DetailsState(
                    cS, service_id, nextRoute = ScreenRoute.DetailsScreen.detailsRoute(service_id, cS)
                )
                nav.popBackStack()
                val cSIdLong = service_id.toDoubleOrNull()
                nav.currentBackStackEntry?.savedStateHandle?.set("detailsState", detailsState)
                nav.navigate(
                    ScreenRoute.StateScreen.stateRoute(
                        cS, cSIdLong?.toLong()?.toString() ?: ""
                    )
                )
            },
            openPaymentDetails = { cS, service_id, r_activityId ->
                nav.popBackStack()
                val cSIdLong = service_id.toDoubleOrNull()
                nav.navigate(
                    ScreenRoute.PaymentDetailsScreen.paymentDetailsRoute(
                        cS, cSIdLong?.toLong()?.toString() ?: "", r_activityId ?: ""
                    )
                )
            },
            onBackClicked = {
                nav.popBackStack()
            },
        )
    }
}
