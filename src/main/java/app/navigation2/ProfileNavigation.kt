/*
 * Registers the change-password, edit-profile and profile destinations, all sharing the
 * AuthViewModel passed in. Profile opens the other two by their routes. Edit profile hands its
 * result to the state screen through the savedStateHandle of the entry below it. The profile and
 * edit-profile routes set the status bar color in a SideEffect and pad their content by the
 * system-bar insets on all four sides.
 */
package app.navigation2

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.navigation.ScreenRoute
import app.theme.profileStatusColor
import com.alsavel.auth.ui.AuthViewModel
import com.alsavel.eehc.R
import com.alsavel.ncedc.ui.more.profile.ChangePasswordScaffold
import com.alsavel.ncedc.ui.more.profile.EditProfileFormScreen
import com.alsavel.ncedc.ui.more.profile.ProfileScreen
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import app.theme.editProfileStatusColor

/**
 * The profile screens get the AuthViewModel the More tab uses, so what they change shows there.
 */
fun NavGraphBuilder.addProfileRoute(
    viewModel: AuthViewModel,
    navController: NavController,
) {
    // This route sets no status bar color and no insets padding of its own, and going back simply
    // pops it.
    composable(ScreenRoute.ChangePasswordScreen.route) { navBackStackEntry ->
        ChangePasswordScaffold(
            modifier = Modifier,
            authViewModel = viewModel,
            navigateUp = { navController.popBackStack() })

    }
}

fun NavGraphBuilder.addEditProfileRoute(viewModel: AuthViewModel, navController: NavController) {
    composable(ScreenRoute.EditProfileScreen.route) { navBackStackEntry ->
        val systemUiController = rememberSystemUiController()
        // SideEffect runs after each successful composition, so the color is applied again
        // whenever this destination recomposes.
        SideEffect { systemUiController.setStatusBarColor(color = editProfileStatusColor) }

        val title= stringResource(id = R.string.edit_profile_title)

        // goToSubmitState replaces this form with the state screen. For example, [Profile,
        // EditProfile] pops to [Profile], the DetailsState is stored on Profile, and navigating
        // with its slug and ID gives [Profile, State]. The state screen reads the state from its
        // previous entry, and going back from it lands on Profile rather than on the form.
        // redirect navigates to whatever route string the form passes in.
        EditProfileFormScreen(
            modifier = Modifier.composed {
                // composed defers building the padding until the modifier is applied inside
                // composition, where rememberInsetsPaddingValues and LocalWindowInsets.current can
                // be read.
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
            authViewModel = viewModel, label = title,
            redirect = {
                navController.navigate(it)
            },
            goToSubmitState = {
                navController.popBackStack()
                navController.currentBackStackEntry?.savedStateHandle?.set("detailsState", it)
                navController.navigate(ScreenRoute.StateScreen.stateRoute(it.slug, it.ID)) {
                }
            },
            onBackClicked = {
                navController.popBackStack()
            }
        )
    }
}

fun NavGraphBuilder.addAccountRoute(
    viewModel: AuthViewModel,
    navController: NavController,
) {
    // The profile screen links to the edit-profile and change-password routes by navigating to
    // their plain route strings, so each one is pushed on top of this entry.
    composable(ScreenRoute.ProfileScreen.route) { navBackStackEntry ->

        val rou = navController.currentBackStack.value.joinToString { it.destination.route.toString() }
        val systemUiController = rememberSystemUiController()
        // Each destination sets its own status bar color, so moving between profile and edit
        // profile switches it between profileStatusColor and editProfileStatusColor.
        SideEffect { systemUiController.setStatusBarColor(color = profileStatusColor) }
        // fillMaxSize comes after the insets padding, so the screen fills the space left inside
        // the system bars.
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
            authViewModel = viewModel,
            navigateUp = { navController.popBackStack() },
            openEditProfile = { navController.navigate(ScreenRoute.EditProfileScreen.route) },
            openChangePass = {
                navController.navigate(
                    ScreenRoute.ChangePasswordScreen.route
                )
            },
            handleMenuClick = {
            }
        )
    }
}
