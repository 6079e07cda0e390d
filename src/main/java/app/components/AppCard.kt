/*
 * Wraps Material's Card so app cards default to a one-dp CardBorderColor border, the theme's
 * medium shape, a white background and no elevation; callers can override any of these, including
 * passing null to drop the border.
 */
package app.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.CardBorderColor

/** The app's card: a material Card with the card border. */
@Composable
fun AppCard(
    modifier: Modifier = Modifier,
    border: BorderStroke? = BorderStroke(1.dp, CardBorderColor),
    shape: Shape = MaterialTheme.shapes.medium,
    backgroundColor: Color = Color.White,
    contentColor: Color = contentColorFor(backgroundColor),
    elevation: Dp = 0.dp,
    content: @Composable () -> Unit,
) {
    // Arguments go in Card's own positional order, so swapping the two same-typed colors here
    // would still compile but paint the wrong ones.
    Card(modifier, shape, backgroundColor, contentColor, border, elevation, content)
}
