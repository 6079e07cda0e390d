/*
 * Builds the profile screen: a header with back and edit buttons, a pull-to-refresh scrolling body
 * with an e-mail verification banner and two menu groups, and a snackbar for error messages. The
 * outer ProfileScreen calls loadUser once and turns each ProfileEvent into a navigation callback
 * or an AuthViewModel call. The inner overload reads the view model's profile, loading flags and
 * error events, and passes one onAction lambda down to the header, banner and menus. Taps travel
 * up as ProfileEvent values, and their results come back as new view model state that recomposes
 * the screen.
 */
package com.alsavel.ncedc.ui.more.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.alsavel.auth.ui.AuthViewModel
import com.alsavel.eehc.R
import com.alsavel.model.response.Profile
import com.google.accompanist.insets.systemBarsPadding
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import app.notifications.MenuContent
import kotlinx.coroutines.launch
import menu.ProfileMenu

/**
 * ProfileBody shows this banner while the profile is missing or unverified. Its button emits
 * ProfileEvent.Retry, which the outer ProfileScreen turns into verifyUserEmail. isLoading comes
 * from verifyLoadingFlow.
 */
@Composable
fun EmailVerificationBanner(
    modifier: Modifier = Modifier,
    onAction: (ProfileEvent) -> Unit,
    isLoading: Boolean
) {
    Column(
        modifier = modifier
            .padding(8.dp)
            .fillMaxWidth()
            .wrapContentSize(Alignment.Center),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The bar is added above the text only while loading, so the banner grows by the bar's
        // height during that time.
        if (isLoading) LinearProgressIndicator(Modifier.fillMaxWidth())
        Text(
            "يجب تفعيل البريد الإلكتروني حتى تتمكن من استقبال التنبيهات و تغيير كلمة المرور لاحقا",
            modifier = modifier.padding(8.dp),
            color = Color.DarkGray,
            textAlign = TextAlign.Center
        )
        // The 60dp padding on each side narrows the button. RoundedCornerShape(50) means 50
        // percent corners, so the 40dp-high button gets fully rounded ends.
        Button(
            onClick = {
                onAction(ProfileEvent.Retry)
            },
            modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .padding(start = 60.dp, end = 60.dp)
                .clip(RoundedCornerShape(50)),
            colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFFE8B50F))
        ) {
            Icon(
                painterResource(R.drawable.ic_info),
                contentDescription = null,
                modifier = modifier
                    .padding(4.dp)
                    .align(Alignment.CenterVertically),
                tint = Color.White
            )
            Text(
                "برجاء تأكيد البريد الإلكتروني",
                modifier = Modifier.align(Alignment.CenterVertically),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body2
            )
        }
    }
}

/**
 * Connects the navigation callbacks and view model actions to ProfileEvent values, then delegates
 * all drawing to the overload below.
 */
@Composable
fun ProfileScreen(
    modifier: Modifier = Modifier,
    authViewModel: AuthViewModel,
    navigateUp: () -> Unit,
    openEditProfile: () -> Unit,
    openChangePass: () -> Unit,
    handleMenuClick: (Int) -> Unit
) {
    // The key is a constant, so loadUser runs when this composable enters composition, not on each
    // recomposition.
    LaunchedEffect(true) {
        authViewModel.loadUser()
    }
    ProfileScreen(
        modifier = Modifier.fillMaxSize(),
        authViewModel = authViewModel,
        onAction = {
            when (it) {
                // Back, Submit, Retry and Dismiss each map to exactly one callback or view model
                // call. Event types not matched here fall through to the empty else branch.
                ProfileEvent.Back -> navigateUp()
                ProfileEvent.Submit -> openEditProfile()
                ProfileEvent.Retry -> authViewModel.verifyUserEmail()
                ProfileEvent.Dismiss -> authViewModel.updateUserData()
                is ProfileEvent.OnMenuClick -> when (it.id) {
                    // Menu clicks are split by value. The value equal to R.drawable.ic_password
                    // opens the change-password screen directly, and any other value goes to
                    // handleMenuClick unchanged.
                    R.drawable.ic_password -> openChangePass()
                    else -> handleMenuClick(it.id)
                }
                else -> {}
            }
        }
    )
}

/**
 * Collects view model state into Compose state and lays out the scaffold. It performs no
 * navigation itself; every user action leaves through onAction.
 */
@Composable
fun ProfileScreen(
    modifier: Modifier = Modifier,
    authViewModel: AuthViewModel,
    onAction: (ProfileEvent) -> Unit
) {
    val scaffoldState = rememberScaffoldState()
    val scope = rememberCoroutineScope()
    val message by authViewModel.errorEvents.observeAsState(null)
    val profile by authViewModel.profileLiveData.observeAsState()
    val isRefreshing by authViewModel.profileLoadingFlow.collectAsState()
    val scrollState = rememberScrollState()
    // Kept separate from isRefreshing, because verifyLoadingFlow only drives the banner's progress
    // bar, not the pull-to-refresh spinner.
    val isLoading by authViewModel.verifyLoadingFlow.collectAsState()

    Scaffold(
        modifier = Modifier
            .systemBarsPadding()
            .fillMaxSize(),
        scaffoldState = scaffoldState,
        topBar = {
            ProfileHeader(Modifier, onAction)
        },
        snackbarHost = {
            SnackbarHost(it)
        }
    ) {
        // Pull-to-refresh calls refresh. The spinner follows isRefreshing, not isLoading.
        SwipeRefresh(
            state = rememberSwipeRefreshState(isRefreshing == true),
            onRefresh = {
                authViewModel.refresh()
            },
            modifier = modifier
        ) {
            Column(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
            ) {
                // isLoading == true turns null or false into false, so the banner's bar appears
                // only for an explicit true.
                ProfileBody(
                    profile = profile,
                    onAction = onAction,
                    isIndicatorEnabled = isLoading == true
                )
                // Leaves 32dp of empty space below the menus so the last entry does not sit flush
                // with the bottom when scrolled.
                Spacer(Modifier.padding(top = 32.dp))
            }
        }
        // A coroutine starts only when getContentIfNotHandled returns non-null. Inside it, null or
        // empty text is dropped. showSnackbar suspends until the bar is dismissed, so it runs in
        // the remembered scope rather than blocking composition.
        message?.getContentIfNotHandled()?.let { text ->
            scope.launch {
                if (!text.isNullOrEmpty()) scaffoldState.snackbarHostState.showSnackbar(text)
            }
        }
    }
}

/**
 * Draws the 80dp top bar. The back arrow emits Back and the edit icon emits Submit; both go
 * through the onAction passed in.
 */
@Composable
private fun ProfileHeader(
    modifier: Modifier = Modifier,
    onAction: (ProfileEvent) -> Unit
) {
    // Copies the theme's large shape with square top corners, so only the bottom corners are
    // rounded.
    val shape = MaterialTheme.shapes.large.copy(
        topStart = CornerSize(0.dp),
        topEnd = CornerSize(0.dp)
    )
    val elevation = 5.dp
    // shadow and zIndex use the same 5dp value, so the header's shadow draws over the scrolling
    // body beneath it. The background is painted in the same shape.
    Box(
        modifier = modifier
            .shadow(elevation, shape, false)
            .zIndex(elevation.value)
            .background(colorResource(R.color.colorPrimary), shape)
            .height(80.dp)
    ) {
        // Children align to the bottom of the 80dp box, so the arrow and title sit along its lower
        // edge.
        Row(
            modifier = modifier.fillMaxSize(),
            verticalAlignment = Alignment.Bottom
        ) {
            IconButton(
                onClick = {
                    onAction(ProfileEvent.Back)
                }
            ) {
                Icon(Icons.Default.ArrowBack, contentDescription = null, tint = Color.White)
            }
            Text(
                "الملف الشخصي",
                modifier = Modifier.padding(bottom = 10.dp),
                color = Color.White,
                fontSize = 18.sp,
                style = MaterialTheme.typography.h6
            )
            // fillMaxWidth takes the rest of the row, and End alignment pushes the edit button to
            // the trailing edge.
            Column(
                modifier = modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.End
            ) {
                Row(
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(
                        onClick = {
                            onAction(ProfileEvent.Submit)
                        }
                    ) {
                        Icon(
                            painterResource(R.drawable.ic_edit),
                            "Edit Profile",
                            modifier.padding(start = 8.dp, end = 8.dp),
                            tint = Color.White
                        )
                    }
                }
            }
        }
    }
}

/**
 * Chooses what appears under the header based on profile and emailVerified. Every click inside is
 * forwarded as a ProfileEvent through onAction.
 */
@Composable
fun ProfileBody(
    profile: Profile?,
    modifier: Modifier = Modifier,
    onAction: (ProfileEvent) -> Unit,
    isIndicatorEnabled: Boolean
) {
    // getItems receives the possibly null profile. A null or empty result hides both menu groups,
    // leaving only the banner, if shown.
    val items = ProfileMenu.getItems(profile)
    Column {
        // != true shows the banner when the profile is null and also when emailVerified is false
        // or null.
        if (profile?.emailVerified != true) {
            EmailVerificationBanner(onAction = onAction, isLoading = isIndicatorEnabled)
        }
        if (!items.isNullOrEmpty()) {
            Spacer(modifier.height(32.dp))
            // subList(0, lastIndex) leaves out the last entry. With five items, indices 0 to 3
            // appear here; with a single item, this group is empty.
            MenuContent(true, items.subList(0, items.lastIndex)) { index ->
                onAction.invoke(ProfileEvent.OnMenuClick(index))
            }
            // The last menu entry is only offered once the e-mail is verified
            if (profile?.emailVerified == true) {
                Spacer(modifier.height(32.dp))
                // Clicks from both groups are wrapped in the same OnMenuClick event, so the outer
                // screen routes them the same way.
                MenuContent(true, listOf(items.last())) { index ->
                    onAction.invoke(ProfileEvent.OnMenuClick(index))
                }
            }
        }
    }
}
