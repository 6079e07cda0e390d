/*
 * Click handler for the tag editor's add button. When enabled, it puts the typed text into the
 * chip set, passes that set to onAddClicked, then clears the text.
 */
package app.dropdown

import android.util.Log

import androidx.compose.runtime.MutableState

import java.util.LinkedHashSet

class AddTagAction(
    private val enabled: Boolean ,
    private val chips: MutableState<LinkedHashSet<String>> ,
    private val text: MutableState<String> ,
    private val onAddClicked: (LinkedHashSet<String>) -> Unit
) : () -> Unit {
    override fun invoke() {
        Log.d("AddButton|||>" , "clicked , enabled: $enabled")
        if (enabled) {
            val chipsNow = chips.value
            // Adds into the same set object the state holds, so chipsNow and chipsThen are one
            // set. A tag already present stays only once.
            chipsNow.add(text.value)
            val chipsThen = chips.value
            onAddClicked(chipsThen)
            text.value = ""
        }
    }
}
