/*
 * Builds the Compose screen for the authentication side of the app. A scaffold holds a bottom tab
 * bar and the navigation host from AuthNavHost. AuthContent creates one NavHostController and
 * hands it to the tab bar's navigate calls, to the route-dependent padding and to the host, so all
 * three act on the same back stack. The highlighted tab comes from a destination-changed listener
 * in currentBackStackState. Bar visibility and padding instead come from the leaf route string
 * read through currentRoute. The view model's loadingFlow decides whether the orders tab is shown.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Menu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.alsavel.auth.ui.AuthViewModel
import com.alsavel.eehc.R
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.navigationBarsPadding
import logging.Logger
import app.navigation.AuthNavHost
import app.navigation.RootRoute
import app.theme.AppColors
import app.theme.AppTheme

/**
 * The back stack is created inside this composable, so its tab state and saved tab stacks live
 * only as long as this part of the composition.
 */
@Composable fun AuthContent(authViewModel: AuthViewModel,logOutUser:()->Unit,authenticateUser:()->Unit) {
    ProvideWindowInsets( windowInsetsAnimationsEnabled = true){
        AppTheme {
            val currentAuthNavController= rememberNavController()
            // The tab and the route are tracked separately. The tab matches any destination nested
            // under a root graph, while currentAuthRoute is only the leaf destination's own route
            // string.
            val selectedNavAuth by currentBackStackState(currentAuthNavController)
            val currentAuthRoute = currentAuthNavController.currentRoute
            // showAll below compares this value to true. Any other collected value hides the
            // orders tab.
            val isSplashDone by  authViewModel.loadingFlow.collectAsState()
            Logger.debug("isLoggedIn:: ${isSplashDone}" )
            // The bottom bar is built only for the exact routes "home", "more" and "myorders". A
            // deeper destination inside those tabs has a different route, so the bar animates out
            // there.
            Scaffold(
                bottomBar = {
                    val authShowBottomBarKey = currentAuthRoute == "home" || currentAuthRoute == "more" || currentAuthRoute == "myorders"
                    BottomNavBar(
                        selectedNavigation = selectedNavAuth,
                        visible = authShowBottomBarKey,
                        showAll = isSplashDone == true,
                        onNavigationSelected = { selected ->
                            currentAuthNavController.navigate(selected.route) {
                                // launchSingleTop stops a second copy when the target is already
                                // on top. popUpTo the start destination with saveState keeps the
                                // stack one tab deep and stores the departing tab's stack.
                                // restoreState brings that stack back when the tab is picked
                                // again.
                                launchSingleTop = true
                                restoreState = true
                                popUpTo(currentAuthNavController.graph.findStartDestination().id) {
                                    saveState = true
                                }
                            }
                        }
                    )
                }
            ) {
                // Only "myorders" and "more" get padding for the system navigation bar. Every
                // other route, including "home", gets zero padding.
                Box(
                    modifier = if (currentAuthRoute == "myorders" || currentAuthRoute == "more") Modifier.navigationBarsPadding() else Modifier.padding(0.dp)
                ) { AuthNavHost(authViewModel, logOutUser, authenticateUser, currentAuthNavController) }
            }
        }
    }
}

/**
 * Shows two or three tabs: services, then orders only when showAll is true, then menu. Each click
 * handler ignores a tap on the tab that is already selected, so reselecting never renavigates.
 * NewsRoot has no item, so when it is selected no tab is highlighted.
 */
@Composable
fun BottomNavBar(
    selectedNavigation: RootRoute,
    visible: Boolean ,
    showAll: Boolean,
    onNavigationSelected: (RootRoute) -> Unit
){
    // Changing visible animates the whole bar in or out instead of switching it instantly.
    AnimatedVisibility (
        visible = visible
    ) {
        // Only the bottom inset is applied (start and end are false), which lifts the bar above
        // the system navigation bar without side padding.
        BottomNavigation(
            modifier = Modifier.navigationBarsPadding(start = false, end = false).fillMaxWidth(),
            backgroundColor = MaterialTheme.colors.surface,
            contentColor = contentColorFor(MaterialTheme.colors.primary)
        ) {
            NavigationBarItem(
                label = stringResource(R.string.services),
                selected = selectedNavigation == RootRoute.HomeRoot,
                contentDescription = stringResource(R.string.cd_services_title),
                icon = Icons.Filled.Home,
                selectedIcon = Icons.Filled.Home,
                onClick = {
                    if (selectedNavigation != RootRoute.HomeRoot) onNavigationSelected(RootRoute.HomeRoot)
                }
            )
            // The user's orders across services, for a logged-in user.
            if (showAll) NavigationBarItem(
                label = stringResource(R.string.my_orders),
                selected = selectedNavigation == RootRoute.MyOrdersRoot,
                contentDescription = stringResource(R.string.my_orders),
                icon = Icons.Filled.List,
                selectedIcon = Icons.Filled.List,
                onClick = {
                    if (selectedNavigation != RootRoute.MyOrdersRoot) onNavigationSelected(RootRoute.MyOrdersRoot)
                }
            )
            NavigationBarItem(
                label = stringResource(R.string.menu),
                selected = selectedNavigation == RootRoute.MoreRoot,
                contentDescription = stringResource(R.string.cd_more_title),
                icon = Icons.Filled.Menu,
                selectedIcon = Icons.Filled.Menu,
                onClick = {
                    if (selectedNavigation != RootRoute.MoreRoot) onNavigationSelected(RootRoute.MoreRoot)
                }
            )
        }
    }


}

/**
 * When selectedIcon is non-null, a change in selected crossfades between the two icons. Every call
 * here passes the same vector for both, so the visible change is the tint moving between primary
 * and secondary.
 */
@Composable
private fun RowScope.NavigationBarItem(
    selected: Boolean,
    icon: ImageVector,
    selectedIcon: ImageVector?,
    contentDescription: String,
    label:String,
    onClick: () -> Unit
) {
          BottomNavigationItem(
                selected = selected,
                onClick = onClick,
                icon = {
                    if (selectedIcon != null) {
                        Crossfade(targetState = selected) { selectedState ->
                            Icon(
                                imageVector = if (selectedState) selectedIcon else icon,
                                contentDescription = contentDescription,
                                tint = if (selectedState) AppColors.primary() else AppColors.secondary()
                            )
                        }
                    } else {
                        // Without a selected icon, only the tint changes, and the switch is not
                        // animated.
                        Icon(
                            imageVector = icon,
                            contentDescription = contentDescription,
                            tint = if (selected) AppColors.primary() else AppColors.secondary()
                        )
                    }
                },

                label = { (Text(
                    text = label,
                    color = if (selected) AppColors.primary() else AppColors.secondary(),
                    style = MaterialTheme.typography.caption
                )) }
            )

}

/**
 * Reading this in composition subscribes to the back stack, so callers recompose on every
 * navigation. It is null until the graph has a current destination.
 */
val NavHostController.currentRoute: String?
    @Composable get() {
        val navBackStackEntry by currentBackStackEntryAsState()
        return navBackStackEntry?.destination?.route
    }

@Composable
private fun currentBackStackState(controller: NavController): State<RootRoute> {
    // Starts at HomeRoot until the listener reports a destination. remember keeps the value across
    // recompositions.
    val selectedTabState = remember { mutableStateOf<RootRoute>(RootRoute.HomeRoot) }
    // Keyed on controller: if a different controller is passed, the old listener is removed and a
    // new one added. onDispose removes it when this composable leaves composition.
    DisposableEffect(controller){
        // Selects the root tab whose route appears in the new destination's hierarchy
        val listener= NavController.OnDestinationChangedListener{ _, destination, _ ->
            when {
                // The first matching branch wins, so HomeRoot takes precedence if several root
                // routes appear in one hierarchy. For example, a screen nested under the more
                // graph lists that graph in its hierarchy and selects MoreRoot. A destination
                // matching none leaves the previous tab unchanged.
                destination.hierarchy.any { it.route == RootRoute.HomeRoot.route } -> {
                    selectedTabState.value = RootRoute.HomeRoot
                }
                destination.hierarchy.any { it.route == RootRoute.MoreRoot.route } -> {
                    selectedTabState.value = RootRoute.MoreRoot
                }
                destination.hierarchy.any { it.route == RootRoute.MyOrdersRoot.route } -> {
                    selectedTabState.value = RootRoute.MyOrdersRoot
                }
                destination.hierarchy.any { it.route == RootRoute.NewsRoot.route } -> {
                    selectedTabState.value = RootRoute.NewsRoot
                }
            }

        }
        // The Navigation library calls a newly added listener at once if a current destination
        // already exists, so the tab is correct on first composition.
        controller.addOnDestinationChangedListener(listener)
        onDispose {
            controller.removeOnDestinationChangedListener(listener)
        }
    }
    // Returned as State so callers reading it with by recompose when the listener writes a new
    // tab.
    return selectedTabState
}
