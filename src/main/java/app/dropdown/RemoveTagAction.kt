package app.dropdown

import androidx.compose.runtime.MutableState

import java.util.LinkedHashSet

class RemoveTagAction(
    private val chips: MutableState<LinkedHashSet<String>> ,
    private val tag: String ,
    private val onRemoveClicked: (LinkedHashSet<String>) -> Unit ,
    private val text: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // The caller gets the updated set held in the state after the removal. The typed text is cleared
        // afterwards.
        chips.value = LinkedHashSet(chips.value).apply { remove(tag) }
        onRemoveClicked(chips.value)
        text.value = ""
    }
}
