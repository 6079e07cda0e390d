/*
 * Draws one grey, centred message line in the body1 style.
 */
package form

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** A centred grey message line, e.g. an empty list's text. */
@Composable
fun MessageText(text: String, modifier: Modifier = Modifier) {
    // The 16 dp padding is chained after the caller's modifier, so the caller's size and placement
    // apply outside that inset.
    Text(text, modifier.padding(16.dp), color = Color.Gray, textAlign = TextAlign.Center, style = MaterialTheme.typography.body1)
}
