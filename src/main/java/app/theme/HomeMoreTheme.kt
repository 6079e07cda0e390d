package app.theme

import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Theme values the shell, home, more, profile and notifications screens name (theme., app.ui., colors.).

/** Tab colours of the bottom bar: the selected tab in primary, the others in medium-emphasis text. */
object AppColors {
    @Composable
    fun primary(): Color = MaterialTheme.colors.primary

    @Composable
    fun secondary(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
}

val ScreenBackground = Color.White
val SelectedChipColor = Color(0xFFE3ECF9)
val primaryTextColor = Color(0xFF212121)
val profileStatusColor = Color(0xFF0D47A1)
val editProfileStatusColor = Color(0xFF0D47A1)
