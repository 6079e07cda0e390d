package form

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** The text a form shows while its service loads ("يرجى الانتظار..!"), under a spinner. */
@Composable
fun LoadingText(isLoading: Boolean, text: String) {
    if (!isLoading) return
    LoadingIndicator()
    Text(text, Modifier.fillMaxWidth().padding(16.dp), textAlign = TextAlign.Center, style = MaterialTheme.typography.body1)
}

/** An error text; with [onRefresh] it comes with the Retry button of [ErrorState]. */
@Composable
fun ErrorMessage(errorMessage: String, onRefresh: (() -> Unit)? = null) {
    if (onRefresh != null) ErrorState(errorMessage, onRetry = onRefresh)
    else Text(errorMessage, Modifier.fillMaxWidth().padding(24.dp), textAlign = TextAlign.Center, style = MaterialTheme.typography.body1)
}

/** What a dialog body shows while it has nothing else: the loading spinner. */
@Composable
fun PlaceholderContent() = LoadingIndicator()
