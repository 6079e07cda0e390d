/*
 * Change listener for the field: stores the new text in state, then reports it to onValueChange.
 */
package app.dropdown

import androidx.compose.runtime.MutableState

class TextChangeHandler(
    private val text: MutableState<String> ,
    private val onValueChange: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(newText: String) {
        text.value = newText; onValueChange(text.value)
    }
}
