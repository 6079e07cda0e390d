/*
 * Trailing add button of the tag editor. It works out whether adding is allowed from the text and
 * the error message, then builds the add action for the icon.
 */
package app.dropdown

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import java.util.LinkedHashSet

@Composable
fun TagEditorContent(
    text: MutableState<String> ,
    sequence: String? ,
    chips: MutableState<LinkedHashSet<String>> ,
    onAddClicked: (chips: LinkedHashSet<String>) -> Unit
) {
    // adding is only possible with some text entered and no error shown
    val enabled = (text.value.isNotEmpty() and sequence.isNullOrEmpty())
    ClickableIcon(
        enabled = enabled ,
        onClick = remember(enabled , chips , text , onAddClicked) {
            // enabled is a key, so when the text goes from empty to "a", a new action built with
            // the new flag replaces the old one.
            AddTagAction(enabled , chips , text , onAddClicked)
        }
    )
}
