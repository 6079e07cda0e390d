/*
 * Stacks a form field in one Column as a label row, a content row and an optional trailing row.
 * Each row gets its own Material text style, and all rows use medium content alpha. Size changes
 * of the column, such as the trailing row appearing or disappearing, animate over 500 ms.
 */
package app.form2

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun LabeledField(
    modifier: Modifier = Modifier,
    label: @Composable () -> Unit,
    content: @Composable () -> Unit,
    trailing: @Composable (() -> Unit)? = null
) {
    // Shared by all rows, so each spans the full width and takes only the height its content
    // needs.
    val rowModifier = Modifier.fillMaxWidth().wrapContentHeight()
    // Used only as the trailing row's content color.
    val trailingColor = Color(0xFF8B0000)
    Column(
        modifier = Modifier.then(modifier).animateContentSize(tween(500, easing = FastOutLinearInEasing))
    ) {
        Row(
            modifier = rowModifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label gets h4 recolored to the theme's primary color, unlike the content row's
            // plain h4.
            ProvideTextStyle(MaterialTheme.typography.h4.copy(color = MaterialTheme.colors.primary)) {
                CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
                    label()
                }
            }
        }
        Row(
            modifier = rowModifier
        ) {
            ProvideTextStyle(MaterialTheme.typography.h4) {
                CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
                    content()
                }
            }
        }
        // Without a trailing slot only the label and content rows are shown
        if (trailing == null) return
        // Only the trailing row overrides LocalContentColor and uses the smaller body1 style,
        // which sets it apart from the label and content.
        Row(
            modifier = rowModifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ProvideTextStyle(MaterialTheme.typography.body1) {
                CompositionLocalProvider(
                    LocalContentAlpha provides ContentAlpha.medium,
                    LocalContentColor provides trailingColor
                ) {
                    trailing()
                }
            }
        }
    }
}
