/*
 * Provides two shared state views for forms: a full-width spinner for loading, and an error
 * message with a retry button. ErrorMessage in FormStateTexts uses the second one when it is given
 * a refresh callback. Both views apply the caller's modifier before their own width and padding.
 */
package form

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.alsavel.eehc.R

/** A spinner centred across the width, shown while something loads. */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier) {
    // fillMaxWidth lets Alignment.Center centre the spinner across the whole row rather than
    // within the spinner's own width.
    Box(modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/** The error text with a Retry button under it. */
@Composable
fun ErrorState(message: String, modifier: Modifier = Modifier, onRetry: () -> Unit) {
    Column(
        modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(message, textAlign = TextAlign.Center, style = MaterialTheme.typography.body1)
        // The button label comes from a string resource, while the caller passes the message text
        // in already resolved.
        Button(onClick = onRetry) { Text(stringResource(R.string.try_again_label)) }
    }
}
