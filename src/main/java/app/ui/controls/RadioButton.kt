package app.ui.controls

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dropdown.ExpandableView
import androidx.compose.material.RadioButton as MaterialRadioButton

/**
 * One option of a radio group, in the style of CheckBox. A tap reports the state it asks for: true to
 * select, false when the option was already selected (the choice is cleared).
 */
@Composable
fun RadioButton(text: String, selected: Boolean, enabled: Boolean = true, expanded: Boolean = true, onClick: (Boolean) -> Unit) {
	ExpandableView(isExtended = expanded) {
		Row(
			modifier = Modifier.fillMaxWidth().selectable(selected, enabled) { onClick(!selected) }.padding(horizontal = 16.dp, vertical = 8.dp),
			verticalAlignment = Alignment.CenterVertically
		) {
			MaterialRadioButton(selected = selected, onClick = { onClick(!selected) }, enabled = enabled)
			Spacer(modifier = Modifier.width(8.dp))
			Text(text = text)
		}
	}
}
