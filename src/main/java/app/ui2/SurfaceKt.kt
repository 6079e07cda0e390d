/*
 * Draws a box in the given shape with a shadow, an optional border, a background and clipping, and
 * passes contentColor to the content through LocalContentColor. When elevation is above zero, the
 * background is lightened by a white overlay whose alpha grows with the log of the elevation.
 */
package app.ui2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlin.math.ln

@Composable
fun Surface(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    color: Color = Color(0xFFF6F6F6),
    contentColor: Color = MaterialTheme.colors.onSurface,
    border: BorderStroke? = null,
    elevation: Dp = 0.dp,
    content: @Composable () -> Unit,
) {
    // The shadow comes first with clip = false, so it draws outside the shape. zIndex follows
    // elevation, so a higher surface draws above its siblings. The content is clipped last.
    Box(
        modifier = modifier
            .shadow(elevation, shape, clip = false)
            .zIndex(elevation.value)
            .then(if (border != null) Modifier.border(border, shape) else Modifier)
            .background(surfaceColorAtElevation(color, elevation), shape)
            .clip(shape),
        contentAlignment = Alignment.TopStart,
    ) {
        CompositionLocalProvider(LocalContentColor provides contentColor, content = content)
    }
}

// Translucent overlay whose alpha grows logarithmically with the elevation.
private fun elevationOverlay(elevation: Dp): Color {
    // For 1 dp: ln(2) ≈ 0.693, times 4.5 ≈ 3.12, plus 2 ≈ 5.12, so alpha ≈ 0.051.
    val alpha = (ln(elevation.value + 1) * 4.5f + 2f) / 100f
    return Color.White.copy(alpha = alpha)
}

/**
 * At zero or below, the overlay is skipped and the given color is used unchanged.
 */
@Composable
private fun surfaceColorAtElevation(color: Color, elevation: Dp): Color =
    if (elevation > 0.dp) applyElevationOverlay(color, elevation) else color

/**
 * compositeOver blends the translucent white on top of the base color.
 */
private fun applyElevationOverlay(color: Color, elevation: Dp): Color =
    elevationOverlay(elevation).compositeOver(color)
