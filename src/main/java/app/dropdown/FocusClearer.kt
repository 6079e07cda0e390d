/*
 * Focus listener that reads the focus state and changes nothing.
 */
package app.dropdown

import androidx.compose.ui.focus.FocusState

class FocusClearer : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        focusState.isFocused
    }
}
