/*
 * Shows the description text on a medium-shaped surface coloured DescriptionBackground, inside an
 * InfoCard that gets the label, required set to true, and defaultExpanded as its visible flag.
 */
package app.dropdown

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.form2.InfoCard
import app.theme.DescriptionBackground

@Composable
fun LabeledDescription(label: String, description: String, defaultExpanded: Boolean = true) {
    InfoCard(label = label, visible = defaultExpanded, required = true) {
        Surface(
            shape = MaterialTheme.shapes.medium,
            color = DescriptionBackground,
        ) {
            Text(text = description)
        }
    }
}
