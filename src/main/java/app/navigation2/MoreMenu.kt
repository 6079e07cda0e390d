/*
 * Registers the more-menu destination in a navigation graph and turns taps on its items into
 * navigation, logout, external web pages or a share sheet. The screen content reports a tap by the
 * item's drawable resource id, and a when block maps each known id to one action; an id not listed
 * there does nothing. MainViewModel is taken from the HomeRoot back stack entry, so that entry
 * must already be on the back stack whenever this screen is composed. The two private helpers
 * start activities through the context passed to them.
 */
package app.navigation2

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.alsavel.auth.ui.AuthViewModel
import com.alsavel.eehc.R
import com.alsavel.ncedc.MainViewModel
import com.google.accompanist.insets.systemBarsPadding
import logging.Logger
import app.navigation.RootRoute.HomeRoot
import app.navigation.ScreenRoute.MoreScreen
import app.notifications.MoreScreen as MoreScreenContent
import app.navigation.ScreenRoute.ListScreen
import app.navigation.ScreenRoute.NotificationsScreen
import app.navigation.ScreenRoute.ProfileScreen

/**
 * Parses the url and starts an ACTION_VIEW activity for it; if no installed app handles the uri,
 * startActivity throws ActivityNotFoundException.
 */
private fun openUrl(context: Context, url: String) {
    val uri = Uri.parse(url)
    context.startActivity(Intent(Intent.ACTION_VIEW, uri))
}


/**
 * Builds an ACTION_SEND intent carrying a fixed title and link as text, then wraps it in a chooser
 * with no chooser title so the user picks the receiving app.
 */
private fun shareApp(context: Context) {
    val intent = Intent()
    intent.action = Intent.ACTION_SEND
    intent.putExtra(
        Intent.EXTRA_TITLE,
        "\u064a\u0645\u0643\u0646\u0643 \u062a\u062d\u0645\u0644 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0627\u0644\u062e\u0627\u0635 \u0628\u0646\u0627 \u0645\u0646 \u062e\u0644\u0627\u0644 \u0627\u0644\u0631\u0627\u0628\u0637 \u0627\u0644\u062a\u0627\u0644\u064a"
    )
    intent.putExtra(Intent.EXTRA_TEXT, "https://share.utility.example/shareApplication")
    intent.type = "text/*"
    context.startActivity(Intent.createChooser(intent, null))
}
/**
 * Login and logout are delegated to the caller's callbacks; this function only invokes them from
 * the menu.
 */
fun NavGraphBuilder.buildMoreMenu(
    authViewModel: AuthViewModel,
    logOutUser: () -> Unit,
    authenticateUser: () -> Unit,
    navController: NavController
) {
    composable(MoreScreen.route) {
              val context = LocalContext.current
        val tickets = "tickets"
        val contactString = stringResource(id = R.string.item_contact_title)
        val addMeterRoute= "ADD_METER"
        val addMeterString=stringResource(id = R.string.add_Meter)


        // getBackStackEntry throws IllegalArgumentException when HomeRoot is not on the back
        // stack; passing its entry to hiltViewModel scopes MainViewModel to that entry rather than
        // to this screen.
        val backStackEntry = navController.getBackStackEntry(HomeRoot.route)
        val mainViewModel = hiltViewModel<MainViewModel>(backStackEntry)
        val currentDestination = navController.currentBackStack.value
        // The joined destination ids are built but not used.
        currentDestination.joinToString { "${it.destination.id}" }

        // Null until the LiveData emits, and each new profile value recomposes this block, which
        // logs it again.
        val profile by authViewModel.profileLiveData.observeAsState()
        Logger.log("profile:: profile:$profile")



         MoreScreenContent(
            modifier = Modifier.systemBarsPadding(),
            authViewModel = authViewModel,
            openLoginScreen = { authenticateUser() },
            openProfile = {
                navController.navigate(ProfileScreen.route)
            },
            onMenuClick = { id ->
                when (id) {
                    R.drawable.ic_my_meters -> {

                        // launchSingleTop keeps a second tap from stacking another copy of the
                        // list screen when it is already on top.
                        navController.navigate(
                            ListScreen.listRoute(
                                addMeterString,
                                false,
                                addMeterRoute
                            )
                        ) { launchSingleTop = true }
                    }
                    R.drawable.ic_logout -> logOutUser()
                    // Unlike the two list entries, this navigate call sets no launchSingleTop
                    // option.
                    R.drawable.ic_notification_counter -> navController.navigate(NotificationsScreen.notificationsRoute(false))
                    R.drawable.ic_contact -> navController.navigate(
                        ListScreen.listRoute(
                            contactString,
                            false,
                            tickets
                        )
                    ){ launchSingleTop = true }
                    // Both terms and privacy leave the app by opening a fixed web page through
                    // openUrl.
                    R.drawable.ic_terms -> openUrl(context, "https://eservices.utility.example/faq")
                    R.drawable.ic_privacy->openUrl(context, "https://eservices.utility.example/about")
                    R.drawable.ic_app_share->shareApp(context)
                }
            }
        )

    }
}
