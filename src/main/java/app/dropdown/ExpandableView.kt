/*
 * Shows or hides its content with a vertical expand and shrink animation, driven by the isExtended
 * flag the caller passes in.
 */
package app.dropdown

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable

private val expandedMaxHeight = TextFieldDefaults.MinHeight * 5

@Composable
fun ExpandableView(isExtended: Boolean, content: @Composable AnimatedVisibilityScope.() -> Unit) {
    // When isExtended turns false, the content shrinks away and then leaves composition.
    AnimatedVisibility(
        visible = isExtended,
        enter = expandVertically(),
        exit = shrinkVertically(),
        content = content,
    )
}
