/*
 * Draws the home screen header, a bottom-rounded colored panel with a title, an optional greeting
 * and a search button that passes taps to the caller's callback. HomeScreen builds the panel and
 * places SearchButton inside it. SearchButton picks its fill through surfaceColorAtElevation,
 * which blends a white overlay from elevationOverlayColor over the base color only when the
 * elevation is above zero.
 */
package com.alsavel.ncedc.ui.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.alsavel.eehc.R
import com.alsavel.model.response.Profile
import kotlin.math.ln

@Composable
fun HomeScreen(
    profile: Profile?,
    isLoggedIn: Boolean,
    modifier: Modifier = Modifier,
    onSearchClicked: () -> Unit
) {
    // Arguments run top-start, top-end, bottom-end, bottom-start, so only the two bottom corners
    // are rounded by 16dp.
    val shape = RoundedCornerShape(0.dp, 0.dp, 16.dp, 16.dp)
    val elevation = 10.dp
    // Shadow comes before background and clip so it is drawn outside the clipped area, and the
    // clip keeps the content inside the rounded shape.
    val wrapperModifier = modifier
        .shadow(elevation, shape, false)
        .zIndex(elevation.value)
        .background(colorResource(R.color.colorPrimary), shape)
        .clip(shape)
    Box(modifier = wrapperModifier) {
        Column(modifier = modifier.fillMaxWidth().wrapContentSize().padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = if (profile == null) Arrangement.Start else Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = stringResource(R.string.services), color = Color.White, style = MaterialTheme.typography.h6)
                // The greeting animates in or out whenever the profile changes between null and
                // non-null.
                AnimatedVisibility(visible = profile != null) {
                    // Missing names become empty strings, so firstName "X" with a null lastName
                    // gives "X", two spaces, then the fixed suffix; when not logged in only the
                    // suffix is shown.
                    val greeting = if (isLoggedIn) StringBuilder().append(profile?.firstName ?: "").append(' ').append(profile?.lastName ?: "").append(" \uD83D\uDC4B").toString() else "\uD83D\uDC4B"
                    Text(text = greeting, color = Color.White, textAlign = TextAlign.Center, style = MaterialTheme.typography.body1)
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            SearchButton(onSearchClicked = onSearchClicked)
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
}

@Composable
fun SearchButton(
    modifier: Modifier = Modifier,
    onSearchClicked: () -> Unit
) {
    val shape = MaterialTheme.shapes.large
    // At 0dp surfaceColorAtElevation returns Color.White unchanged, so the button is plain white.
    val elevation = 0.dp
    val buttonModifier = modifier
        .fillMaxWidth()
        .wrapContentSize()
        .background(surfaceColorAtElevation(Color.White, elevation), shape)
        .clip(shape)
        .clickable { onSearchClicked() }
    Box(modifier = buttonModifier) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp).fillMaxWidth().wrapContentSize(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = stringResource(R.string.search))
            Spacer(modifier = Modifier.width(8.dp))
            Icon(
                Icons.Filled.Search,
                contentDescription = "Perform Search",
                tint = MaterialTheme.colors.surface
            )
        }
    }
}

// White overlay whose alpha grows logarithmically with the elevation
private fun elevationOverlayColor(elevation: Dp): Color {
    // Alpha is (4.5 × ln(dp + 1) + 2) / 100: 0dp gives 0.02, and 10dp gives about (4.5 × 2.398 +
    // 2) / 100 ≈ 0.128.
    val alpha = ((4.5f * ln(elevation.value + 1)) + 2f) / 100f
    return Color.White.copy(alpha = alpha)
}

/**
 * Returns [color] with the elevation overlay applied when [elevation] is above zero.
 */
@Composable
private fun surfaceColorAtElevation(color: Color, elevation: Dp): Color {
    // Only elevations strictly above zero get the overlay, so 0dp returns the color unchanged.
    return if (elevation > 0.dp) surfaceTintColorAtElevation(color, elevation) else color
}

private fun surfaceTintColorAtElevation(color: Color, elevation: Dp): Color {
    // The translucent white overlay is blended on top of the base color, which lightens it more as
    // elevation rises.
    return elevationOverlayColor(elevation).compositeOver(color)
}
