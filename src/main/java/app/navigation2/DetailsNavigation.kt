/*
 * Registers the result screen that follows a submission. It reads slug and ID from the route, and
 * takes the DetailsState that the screen before it stored under "detailsState" in the
 * savedStateHandle. On redirect, it either closes itself or passes that same state on to the
 * destination named by its nextRoute.
 */
package app.navigation2

import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.navigation.ScreenRoute
import com.alsavel.model.DetailsState
import details.StateScreen

fun NavGraphBuilder.addDetailsRoute(navController: NavController) {
    composable(
        route = ScreenRoute.StateScreen.route,
        arguments = listOf(
            navArgument("slug") {
                type = NavType.StringType
            },
            // Not in the route's path, so they need a default or the route never matches.
            navArgument("nextRoute") {
                type = NavType.StringType
                defaultValue = ""
            },
            navArgument("ID") {
                type = NavType.StringType
            },

            navArgument("activityId") {
                type = NavType.StringType
                defaultValue = ""
            },

            )
    ) { navBackStackEntry ->
        val slug = navBackStackEntry.arguments?.getString("slug", "").orEmpty()
        val id = navBackStackEntry.arguments?.getString("ID", "").orEmpty()
        val activityId = navBackStackEntry.arguments?.getString("activityId", "").orEmpty()


        // The state is read from the entry below this one, because the sender pops its own screen
        // and stores the state on whatever entry is left current. If nothing is stored there, a
        // fresh DetailsState is built from the route's slug and ID.
        val detailsState: DetailsState =
            navController.previousBackStackEntry?.savedStateHandle?.get<DetailsState>("detailsState")
                ?: DetailsState(slug, id)

        val nextRoute = detailsState.nextRoute
        // When the stored message is empty, a fixed Arabic confirmation text is shown instead.
        val message = detailsState.SubmissionMsg.ifEmpty { "تم إرسال الطلب بنجاح" }
        StateScreen(
            modifier = Modifier,
            submissionMsg = message,
            redirectTo = {
                if(!nextRoute.isNullOrEmpty()) {
                    // The pop comes first so that currentBackStackEntry is the screen below. For
                    // example, [Profile, State] pops to [Profile], the state is stored on Profile,
                    // and navigating gives [Profile, Next], where Next finds the state in its
                    // previousBackStackEntry.
                    navController.popBackStack()
                    navController.currentBackStackEntry?.savedStateHandle?.set("detailsState", detailsState)
                    navController.navigate(nextRoute)
                } else {
                    navController.popBackStack()
                }
            },
        )
    }
}
