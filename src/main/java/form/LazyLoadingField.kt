/*
 * Wraps SearchableDropdown so that its options are fetched only when needed. Opening the dropdown
 * launches the caller's suspend request, and the caller then passes in the loaded options. Null
 * entries are removed before display. While the list is empty, the dropdown shows loadingText, or
 * a default loading message if none is given.
 */
package form

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import com.alsavel.model.OptionItem
import app.dropdown.SearchableDropdown
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun LazyLoadingField(
    label: String,
    helperText: String? = null,
    loadingText: String? = null,
    options: List<OptionItem?>,
    onSelected: (OptionItem?) -> Unit,
    enabled: Boolean = true,
    showClear: Boolean = true,
    errorText: String? = null,
    selectedItem: OptionItem = OptionItem("انقر هنا للإختيار"),
    request: suspend() -> Unit,

) {
    // This scope is tied to the composition, so a request still running is cancelled when the
    // field leaves the screen.
    val coroutineScope= rememberCoroutineScope()

    SearchableDropdown(
        label = label,
        enabled = enabled,
        description = helperText,
        selectedItem = selectedItem, supportingText = errorText, emptyListMessage = loadingText ?: "جاري التحميل" , onExpandedChanged = {
        // Options are loaded only when the dropdown is opened
        if (it) {
            // A new request is launched on every opening, not only the first.
            coroutineScope.makeRequest(  request)
        }
    },
        options = options.filterNotNull(), onSelected = onSelected
    )

}
private  fun CoroutineScope.makeRequest(request: suspend () -> Unit) {
    launch {
        request()
    }
}
