/*
 * Draws a profile header made of a colored 120dp band and a bordered card pinned to the bottom of
 * a 160dp box, so a card taller than 40dp overlaps the band's lower edge. ProfileHeader passes its
 * login flag and profile to ProfileCard, which shows LoginScreen when logged out and
 * ProfileDetails when logged in. Taps on the card go back to the caller through onAction as a
 * ProfileAction. Nothing here holds state; every value comes from parameters, resources or the
 * theme.
 */
package app.notifications

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.BorderColor
import app.theme.primaryTextColor
import app.ui.bottomCornerShape
import com.alsavel.eehc.R
import com.alsavel.model.response.Profile

@Composable
fun ProfileHeader(
    modifier: Modifier = Modifier,
    isLoggedIn: Boolean,
    profile: Profile,
    onAction: (ProfileAction) -> Unit
) {
    // The colorPrimary resource is read on each composition and used only for the band behind the
    // card.
    val headerColor = colorResource(id = R.color.colorPrimary)
    // The header keeps its fixed size; the passed modifier is not applied.
    Box(modifier = Modifier.height(160.dp).fillMaxWidth()) {
        // The 120dp background uses bottomCornerShape, and the card drawn after it sits on top.
        Box(
            modifier = Modifier
                .height(120.dp)
                .fillMaxWidth()
                .background(headerColor, bottomCornerShape)
        )
        // BottomCenter puts the card's bottom on the 160dp edge while the band ends at 120dp, so
        // the lowest 40dp of the card sits below the band and any extra height rises over it.
        ProfileCard(profile, isLoggedIn, Modifier.align(Alignment.BottomCenter), onAction)
    }
}

/**
 * The logged-in card body shows a profile icon next to a column with the name above the national
 * ID.
 */
@Composable
fun ProfileDetails(profile: Profile) {
    Row(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services do not
        // announce it.
        Image(
            painter = painterResource(id = R.drawable.ic_profile_icon),
            contentDescription = null,
            modifier = Modifier
                .wrapContentHeight()
                .wrapContentWidth(),
            contentScale = ContentScale.FillBounds
        )

        Column(
            modifier = Modifier
                .wrapContentHeight()
                .padding(start = 16.dp)
        ) {
            // First and last name are joined with a space into one bold 18sp line, aligned to the
            // start of the column.
            Text(
                modifier = Modifier
                    .align(Alignment.Start),
                text = "${profile.firstName} ${profile.lastName} ",
                style = MaterialTheme.typography.body1,
                fontWeight = FontWeight.Bold,
                fontSize = 18.sp,
                color = primaryTextColor
            )
            // The national ID is shown as given, with the caption style overridden to bold 14sp.
            Text(
                text = profile.nationalId,
                style = MaterialTheme.typography.caption,
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp,
                color = primaryTextColor
            )
        }
    }
}

/**
 * The logged-out card body uses the same 8dp row padding and 16dp text inset as ProfileDetails,
 * with a login icon and one localized title.
 */
@Composable
fun LoginScreen() {
    Row(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_login),
            contentDescription = null,
            modifier = Modifier
                .wrapContentHeight()
                .wrapContentWidth(),
            contentScale = ContentScale.FillBounds
        )

        Column(
            modifier = Modifier
                .wrapContentHeight()
                .padding(start = 16.dp)
        ) {
            Text(
                text = stringResource(R.string.login_title),
                modifier = Modifier
                    .align(Alignment.Start),
                style = MaterialTheme.typography.body1,
                fontWeight = FontWeight.Bold,
                fontSize = 18.sp,
                color = primaryTextColor
            )
        }
    }
}

/**
 * The opt-in is needed because the Card overload that takes onClick is marked experimental in
 * Material.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ProfileCard(
    profile: Profile,
    isLoggedIn: Boolean,
    modifier: Modifier,
    onAction: (ProfileAction) -> Unit
) {
    // When logged out, a tap sends Dismiss; when logged in, it sends ViewProfile with the profile
    // this card was given.
    Card(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .wrapContentHeight(),
        onClick = {
            if (!isLoggedIn)
                onAction(ProfileAction.Dismiss)
            else onAction(ProfileAction.ViewProfile(profile))
        },
        backgroundColor = MaterialTheme.colors.surface,
        elevation = spacing,
        border = BorderStroke(1.dp, BorderColor),
        shape = MaterialTheme.shapes.medium
    ) {
        // This branch uses the same flag as the click handler, so the visible content always
        // matches the action a tap sends.
        if (!isLoggedIn)
            LoginScreen()
        else
            ProfileDetails(profile)
    }
}

/**
 * This top-level value is used as the card's elevation.
 */
val spacing = 5.dp
