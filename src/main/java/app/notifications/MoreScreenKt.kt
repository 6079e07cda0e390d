/*
 * Builds a scrollable menu screen from the login state and profile held by AuthViewModel.
 * MoreScreen reduces loadingFlow to a logged-in flag. MoreScreenContent uses that flag to fetch
 * the menu items and starts one user load. MoreMenu draws a profile header plus the list. Taps
 * travel back up as ProfileAction values, which MoreScreenContent maps onto the navigation
 * callbacks supplied by the caller.
 */
package app.notifications

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.alsavel.auth.ui.AuthViewModel

import menu.MenuItem
import menu.MoreMenuProvider

@Composable
fun MoreScreen(
    modifier: Modifier = Modifier,
    authViewModel: AuthViewModel,
    openLoginScreen: () -> Unit,
    openProfile: () -> Unit,
    onMenuClick: (Int) -> Unit,
) {

    // Each emission of loadingFlow recomposes this screen, and its current value is passed on as
    // isLoggedIn (null counts as logged out).
    val isLoggedIn = authViewModel.loadingFlow.collectAsState().value == true
    // The content is laid out with its own default modifier
    MoreScreenContent(
        authViewModel = authViewModel,
        isLoggedIn = isLoggedIn,
        openLoginScreen = openLoginScreen,
        openProfile = openProfile,
        onMenuClick = onMenuClick
    )
}

@Composable
fun MoreScreenContent(
    modifier: Modifier = Modifier,
    authViewModel: AuthViewModel,
    isLoggedIn: Boolean,
    openLoginScreen: () -> Unit,
    openProfile: () -> Unit,
    onMenuClick: (Int) -> Unit,
) {
    // The constant key makes loadUser run once when this content enters composition;
    // recompositions caused by new login or profile values do not relaunch it.
    LaunchedEffect(true) {
        authViewModel.loadUser()
    }

    // fillMaxSize with verticalScroll lets a long menu scroll, so the footer text moves along with
    // the items.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Recomputed on every recomposition, so a change in isLoggedIn swaps the items shown.
        val menuList = MoreMenuProvider.fetchMoreMenuList(isLoggedIn = isLoggedIn)
        // onAction is the single exit for taps: Dismiss opens login, ViewProfile opens the profile
        // and ItemClick forwards its index to onMenuClick.
        MoreMenu(
            modifier = modifier,
            loggedIn = isLoggedIn,
            authViewModel = authViewModel,
            menuList = menuList,
            onAction = { moreAction ->
                when (moreAction) {
                    is ProfileAction.Dismiss -> openLoginScreen()
                    is ProfileAction.ViewProfile -> openProfile()
                    is ProfileAction.ItemClick -> onMenuClick(moreAction.index)
                }
            }
        )
        Spacer(modifier = Modifier.size(32.dp))
        // Fixed label, centred on its own while the rest of the column stays start-aligned.
        Text(
            text = "1.4.2-version",
            style = MaterialTheme.typography.titleMedium,
            color = Color.Gray,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )
        Spacer(modifier = Modifier.size(16.dp))
    }
}

@Composable
fun MoreMenu(
    modifier: Modifier = Modifier,
    loggedIn: Boolean,
    authViewModel: AuthViewModel,
    menuList: List<MenuItem>,
    onAction: (ProfileAction) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Reading the LiveData here recomposes MoreMenu each time profileLiveData emits; the value
        // is null until something is posted, so the header is skipped until then.
        val profile = authViewModel.profileLiveData
            .observeAsState().value

        // Profile header
        if (profile != null) {
            ProfileHeader(
                isLoggedIn = loggedIn,
                profile = profile,
                onAction = onAction
            )
        }

        // More menus
        if (menuList.isNotEmpty()) {
            Spacer(modifier = Modifier.size(32.dp))
            // Dividers appear only for logged-in users; each item click is wrapped as ItemClick
            // with its index and handed to onAction.
            MenuContent(
                showDivider = loggedIn,
                menuList = menuList,
                onMenuItemClick = { index ->
                    onAction.invoke(ProfileAction.ItemClick(index))
                },
            )
        }
    }
}
