/*
 * Wraps the clickable Material Surface with this app's defaults: a 1dp border in BorderColor, the
 * theme's medium shape and surface colour, no elevation and a click handler that does nothing.
 */
package app.map

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.BorderColor

/**
 * The opt-in is needed because the Surface overload that takes onClick is marked experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MapSurface(
    modifier: Modifier = Modifier,
    border: BorderStroke? = BorderStroke(1.dp, BorderColor),
    shape: Shape = MaterialTheme.shapes.medium,
    color: Color = MaterialTheme.colors.surface,
    contentColor: Color = contentColorFor(color),
    elevation: Dp = 0.dp,
    onClick: () -> Unit = {},
    content: @Composable () -> Unit
) {
    Surface(
        onClick = onClick,
        modifier = Modifier.then(modifier).fillMaxWidth().wrapContentHeight(),
        shape = shape,
        color = color,
        contentColor = contentColor,
        border = border,
        elevation = elevation,
        content = content
    )
}
