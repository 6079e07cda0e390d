/*
 * Shows a label string in body1 text, used as the tag editor's placeholder.
 */
package app.dropdown

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
fun ChipLabelContent(
    label: String
) {
    Text(
        text = label ,
        style = MaterialTheme.typography.body1 ,
    )
}
