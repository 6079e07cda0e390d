/*
 * Wraps the Material filled and outlined buttons in shared app styling: width that fits the
 * content, 16dp of outer padding, the theme's medium shape and a button-style label padded by 8dp.
 * The outlined variant also gets a 1dp accent-colored border and accent content color. Both pass
 * enabled and onClick straight through to Material.
 */
package app.ui.controls

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton as MaterialOutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AccentColor

/**
 * Provides themed, styled button composables.
 */

@Composable
fun FilledButton(modifier: Modifier = Modifier, text: String, enabled: Boolean = true,
                 onClick: () -> Unit) {
	// The caller's modifier comes first in the chain, so any size it sets also encloses the 16dp
	// padding added after it.
	Button(onClick = onClick, modifier = modifier.wrapContentWidth().padding(16.dp), enabled = enabled,
	       shape = MaterialTheme.shapes.medium) {
		Text(
			text = text, style = MaterialTheme.typography.button, modifier = Modifier.padding(8.dp)
		)
	}
}

/**
 * Material's OutlinedButton is imported under an alias so that this function can reuse the name
 * without calling itself.
 */
@Composable
fun OutlinedButton(modifier: Modifier = Modifier, text: String, enabled: Boolean = true,
                   onClick: () -> Unit) {
	MaterialOutlinedButton(onClick = onClick, modifier = modifier.wrapContentWidth().padding(16.dp),
	                        enabled = enabled, shape = MaterialTheme.shapes.medium,
	                        border = BorderStroke(1.dp, AccentColor),
	                        colors = ButtonDefaults.outlinedButtonColors(contentColor = AccentColor)) {
		Text(
			text = text, style = MaterialTheme.typography.button, modifier = Modifier.padding(8.dp)
		)
	}
}
