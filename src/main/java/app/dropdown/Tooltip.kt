/*
 * Draws one full-width row with a small grey info icon followed by light caption text, as used for
 * the hint line that TextField shows above its input.
 */
package app.dropdown

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.alsavel.eehc.R



@Composable
fun TooltipText(
    tooltip: String
) {
    // Each child's CenterVertically alignment overrides the Row's Top alignment, so the icon and
    // the text are centred against each other.
    Row(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // With contentDescription set to null, accessibility services treat the icon as decoration
        // and only the text is read.
        Icon(
            painterResource(R.drawable.ic_info),
            contentDescription = null,
            modifier = Modifier
                .size(12.dp)
                .align(Alignment.CenterVertically),
            tint = Color.Black.copy(alpha = 0.6f)
        )

        // The 8 dp horizontal padding sets the gap after the icon and leaves the same space after
        // the text.
        Text(
            text = tooltip,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(horizontal = 8.dp),
            fontWeight = FontWeight.Light,
            style = MaterialTheme.typography.caption
        )
    }
}
