package app.navigation2

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.navigation.ScreenRoute
import colors.profileStatusColor
import com.alsavel.auth.ui.AuthViewModel
import com.alsavel.eehc.R
import com.alsavel.ncedc.ui.more.profile.ChangePasswordScaffold
import com.alsavel.ncedc.ui.more.profile.EditProfileFormScreen
import com.alsavel.ncedc.ui.more.profile.ProfileScreen
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import theme.editProfileStatusColor

fun NavGraphBuilder.addProfileRoute(
    navController: NavController,
) {
    composable(ScreenRoute.ChangePasswordScreen.route) { navBackStackEntry ->
        // The view model is shared through the More graph's back stack entry
        val navGraphRoute = navController.getBackStackEntry(ScreenRoute.MoreScreen.route)
        // getBackStackEntry above throws IllegalArgumentException when the More route is not on
        // the back stack. Scoping the view model to that entry gives Profile, Edit Profile and
        // Change Password one shared AuthViewModel instance.
        val viewModel = hiltViewModel<AuthViewModel>(navGraphRoute)
        ChangePasswordScaffold(
            modifier = Modifier,
            viewModel = viewModel,
            onNavigateBack = { navController.popBackStack() })

    }
}

fun NavGraphBuilder.addEditProfileRoute(navController: NavController) {
    composable(ScreenRoute.EditProfileScreen.route) { navBackStackEntry ->
        val systemUiController = rememberSystemUiController()
        // SideEffect runs after every successful recomposition, so this colour is applied again
        // each time the screen recomposes.
        SideEffect { systemUiController.setStatusBarColor(color = editProfileStatusColor) }
        val navGraphRoute = navController.getBackStackEntry(ScreenRoute.MoreScreen.route)
        val viewModel = hiltViewModel<AuthViewModel>(navGraphRoute)

        val title= stringResource(id = R.string.edit_profile_title)

        EditProfileFormScreen(
            modifier = Modifier.composed {
                padding(
                    rememberInsetsPaddingValues(
                        insets = LocalWindowInsets.current.systemBars,
                        applyStart = true,
                        applyTop = true,
                        applyEnd = true,
                        applyBottom = true
                    )
                )
            },
            viewModel = viewModel,title= title,
            onEditProfile = {
                navController.navigate(it)
            },
            onCongratulationNavigation = {
                navController.popBackStack()
                navController.currentBackStackEntry?.arguments?.putParcelable(
                    "detailsState",
                    it
                )
                navController.navigate(ScreenRoute.StateScreen.route) {
                }
            },
            onNavigateBack = {
                navController.popBackStack()
            }
        )
    }
}

fun NavGraphBuilder.addAccountRoute(
    navController: NavController,
) {
    composable(ScreenRoute.ProfileScreen.route) { navBackStackEntry ->

        val navGraphRoute = navController.getBackStackEntry(ScreenRoute.MoreScreen.route)
        val viewModel = hiltViewModel<AuthViewModel>(navGraphRoute)
        val rou = navController.backQueue.joinToString { it.destination.route.toString() }
        val systemUiController = rememberSystemUiController()
        SideEffect { systemUiController.setStatusBarColor(color = profileStatusColor) }
        ProfileScreen(
            modifier = Modifier
                .composed {
                    padding(
                        rememberInsetsPaddingValues(
                            insets = LocalWindowInsets.current.systemBars,
                            applyStart = true,
                            applyTop = true,
                            applyEnd = true,
                            applyBottom = true
                        )
                    )
                }
                .fillMaxSize(),
            viewModel = viewModel,
            onNavigateBack = { navController.popBackStack() },
            onEditNavigation = { navController.navigate(ScreenRoute.EditProfileScreen.route) },
            onChangePasswordNavigation = {
                navController.navigate(
                    ScreenRoute.ChangePasswordScreen.route
                )
            },
            onReport = {
            }
        )
    }
}
