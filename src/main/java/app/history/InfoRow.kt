/*
 * Draws one full-width row with a bold title, then a colon, then the value, both in the theme's
 * body1 style.
 */
package app.history

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** One "title: value" line of an order's info or details card. */
@Composable
fun InfoRow(title: String, value: String) {
    // The 16 dp horizontal and 8 dp vertical padding space each row inside its card.
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        // The colon and space belong to the title text, so title "Status" and value "Paid" render
        // as "Status: Paid".
        Text(text = "$title: ", style = MaterialTheme.typography.body1, fontWeight = FontWeight.Bold)
        Text(text = value, style = MaterialTheme.typography.body1)
    }
}
