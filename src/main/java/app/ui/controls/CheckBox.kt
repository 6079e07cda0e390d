/*
 * Shows a labeled checkbox inside ExpandableView, with a TooltipText under it when a title is
 * given. The box's state is kept with rememberSaveable but set from the caller's checked value on
 * every recomposition. A tap updates that state and reports the new value through onChecked.
 */
package app.ui.controls

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dropdown.ExpandableView
import app.dropdown.TooltipText

/**
 * Provides the CheckBox composable.
 */

@Composable
fun CheckBox(text: String, checked: Boolean = false, enabled: Boolean = true,
             title: String? = null, expanded: Boolean = true, onChecked: (Boolean) -> Unit) {
	// On each recomposition the caller's value replaces this state. If checked is not updated
	// after onChecked, the box returns to the caller's value.
	var checkedState by rememberSaveable { mutableStateOf(checked) }
	// Keep the local state in sync with the caller's value
	checkedState = checked

	ExpandableView(isExtended = expanded) {
		Column {
			Row(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
				// The local state changes before the callback, so the box redraws at once without
				// waiting for the caller.
				Checkbox(checked = checkedState, onCheckedChange = {
					checkedState = it
					onChecked(checkedState)
				}, enabled = enabled)

				Spacer(modifier = Modifier.width(8.dp))

				Text(text = text)
			}

			// A null or empty title adds no tooltip.
			if (!title.isNullOrEmpty()) TooltipText(title)
		}
	}
}
