/*
 * Keyboard action that runs the given callback, then requests focus for the field, then hides the
 * soft keyboard. The field ends up focused with the keyboard hidden, and the hide is skipped
 * without a controller.
 */
package app.dropdown

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

@OptIn(ExperimentalComposeUiApi::class)
class DropdownResetAction(
    private val onDismiss: () -> Unit ,
    private val focusRequester: FocusRequester ,
    private val keyboardController: SoftwareKeyboardController?
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        onDismiss()
        focusRequester.requestFocus()
        keyboardController?.hide()
    }
}
