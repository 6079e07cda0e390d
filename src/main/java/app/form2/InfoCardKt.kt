/*
 * Builds a form card that slides open and closed vertically with `visible`, and fills
 * `LabeledField` with three slots: an optional status label, the caller's content and a trailing
 * title section. The title section is extended only when a non-empty title exists. Its text takes
 * the single fixed color returned by `getCardColor`.
 */
package app.form2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.dropdown.ExpandableView

@Composable
fun InfoCard(
    label: String? = null,
    title: String? = null,
    visible: Boolean,
    required: Boolean,
    content: @Composable () -> Unit
) {
    // Vertical expand and shrink animate the card's height, so hiding it collapses the space it
    // occupied instead of only fading it out.
    AnimatedVisibility(
        visible = visible,
        enter = expandVertically(),
        exit = shrinkVertically(),
        content = {
            LabeledField(
                modifier = Modifier.padding(16.dp),
                label = {
                    label?.let {
                        // A null label leaves the label slot empty; otherwise `required` is
                        // forwarded with the text to `requiredLabel`.
                        StatusChip(it, required)
                    }
                },
                content = content,
                trailing = {
                    ExpandableSection(title = title)
                })
        },
    )
}

/**
 * The `isExtended` flag is derived from the title: null or "" gives false, while "Notes" gives
 * true. The Text below still falls back to an empty string, so it never receives null.
 */
@Composable
fun ExpandableSection(
    modifier: Modifier = Modifier,
    title: String?,
) {
    // Section first level
    ExpandableView(
        isExtended = !title.isNullOrEmpty(),
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier,
                text = title ?: "",
                style = MaterialTheme.typography.subtitle1,
                color = getCardColor(),
            )
        }
    }
}

@Composable
fun StatusChip(
    text: String,
    required: Boolean = true,
) {
    // High content alpha is forced here, so the chip text is not dimmed by a lower alpha provided
    // by an enclosing component.
    CompositionLocalProvider(
        LocalContentAlpha provides ContentAlpha.high
    ) {
        Text(
            text = requiredLabel(text, required),
        )
    }
}

/**
 * One color shared by every caller of `getCardColor`; being private and top-level, it can be
 * changed only in this file.
 */
private val cardColor = Color(0xFF8B0000)

fun getCardColor(): Color {
    return cardColor
}
