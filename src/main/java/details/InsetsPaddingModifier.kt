package details

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Pads the content by the system bar insets on the sides enabled by the flag
fun Modifier.insetsPadding(insetsEnabled: Boolean): Modifier = composed {
  // The flag applies to all four sides at once, so false gives zero padding everywhere.
  val insetsPadding = LocalWindowInsets.current.systemBars
    .let { rememberInsetsPaddingValues(it, insetsEnabled, insetsEnabled, insetsEnabled, insetsEnabled) }

  // composed keeps a separate remembered padding value for each place this modifier is used.
  padding(insetsPadding)
}
