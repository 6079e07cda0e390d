/*
 * Keyboard action that runs the given callback, then releases the field's focus, then hides the
 * soft keyboard. The hide step is skipped when no keyboard controller exists.
 */
package app.dropdown

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

@OptIn(ExperimentalComposeUiApi::class)
class DropdownDismissAction(
    private val onDismiss: () -> Unit ,
    private val focusRequester: FocusRequester ,
    private val keyboardController: SoftwareKeyboardController?
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        onDismiss()
        focusRequester.freeFocus()
        keyboardController?.hide()
    }
}
