/*
 * Registers the notifications destination with a NotificationsViewModel scoped to its back stack
 * entry through Hilt. When an order is picked, its slug and ID are stored together as a
 * DetailsState in saved state and also put into the details route; a back press pops this screen.
 */
package app.navigation2

import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.compose.ui.Modifier
import com.alsavel.model.DetailsState
import com.alsavel.ncedc.ui.more.notification.NotificationsViewModel
import app.navigation.ScreenRoute.DetailsScreen
import app.navigation.ScreenRoute.NotificationsScreen
import app.notifications.NotificationsPage as NotificationsContent

fun NavGraphBuilder.buildNotificationsScreen(
    navController: NavController
) {
    composable(NotificationsScreen.route) {
        val viewModel =
            hiltViewModel<NotificationsViewModel>()


        NotificationsContent(
            modifier = Modifier,
            notificationsViewModel = viewModel,
            openOrderDetail = { slug, ID ->
                val data = DetailsState(
                    slug,
                    ID
                )
                // Left on this screen's entry, which the details screen reads as its previous one.
                navController.currentBackStackEntry?.savedStateHandle?.set("detailsState", data)
                navController.navigate(DetailsScreen.detailsRoute(ID, slug))
            },
            onBackPressed = { navController.popBackStack() })

    }
}
