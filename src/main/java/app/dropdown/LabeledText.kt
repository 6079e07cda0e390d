/*
 * Wraps an InfoCard with empty content in an ExpandableView, so the card shows only while
 * isEnabled is true.
 */
package app.dropdown

import androidx.compose.runtime.Composable
import app.form2.InfoCard

@Composable
fun LabeledText(
    text: String,
    label: String? = null,
    isEnabled: Boolean = true,
    isRequired: Boolean = true,
) {
    ExpandableView(isEnabled) {
        InfoCard(
            text,
            label,
            isEnabled,
            isRequired,
            {},
        )
    }
}
