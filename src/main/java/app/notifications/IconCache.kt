/*
 * Holds one composable lambda that draws the back-arrow drawable in white with an 8 dp end
 * padding, for reuse wherever that icon is passed as content.
 */
package app.notifications

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.alsavel.eehc.R

object IconCache {
    /** Back arrow icon content, kept as a single stable lambda. */
    val content: @Composable () -> Unit = @Composable {
        // The lambda is created once with the object, so every caller receives the same instance.
        Icon(
            painter = painterResource(R.drawable.ic_arrow_back),
            contentDescription = "Go back",
            modifier = Modifier.padding(end = 8.dp),
            tint = Color.White
        )
    }

}
