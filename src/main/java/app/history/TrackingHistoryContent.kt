/*
 * Builds a full-width history section: a spaced title, then one expandableHistory entry per
 * UiHistory item in list order, each given the same onAction so actions from any entry reach the
 * caller.
 */
package app.history

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.fieldmap.UiHistory

@Composable
fun TrackingHistory(modifier: Modifier = Modifier, history: List<UiHistory>, onAction: (ScreenAction) -> Unit) {
	Column(modifier = modifier
		.fillMaxWidth()
		.padding(horizontal = 16.dp, vertical = 8.dp)
	) {
		Spacer(Modifier.height(16.dp))
		Text(
			text = "تتبع تحديثات الخدمة",
			style = MaterialTheme.typography.h6,
		)

		Spacer(Modifier.height(8.dp))

		// An empty history shows only the spacers and the title.
		history.forEach {

			expandableHistory(history = it,onAction = onAction)


		}
	}
}
