/*
 * Gathers the shared colours, padding, type styles and corner shapes, and defines AppTheme, which
 * wraps content in a MaterialTheme built from them. Screens either use the constants directly or
 * read them through MaterialTheme once they are inside AppTheme.
 */
package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Theme values the form, dialog and field composables name (app.theme, app.ui.theme, theme, q5).
val PrimaryColor = Color(0xFF0D47A1)
val AccentColor = Color(0xFF1565C0)
val SurfaceColor = Color(0xFFF6F6F6)
val ErrorColor = Color(0xFFB00020)
val BorderColor = Color(0xFFDDDDDD)
/**
 * This is an alias of PrimaryColor, so changing the primary colour also changes enabled buttons.
 */
val ButtonEnabledColor = PrimaryColor
val ButtonDisabledColor = Color(0xFFBDBDBD)
val DescriptionBackground = Color(0xFFF1F4F9)
val DefaultPadding = 16.dp

// h4/h5 carry the field labels and values (LabeledField, the dropdown field), so they are body-sized.
val AppTypography = Typography(h4 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium), h5 = TextStyle(fontSize = 16.sp))
/**
 * Corner radii grow with size: small is 4dp, medium 8dp and large 12dp.
 */
val AppShapes = Shapes(small = RoundedCornerShape(4.dp), medium = RoundedCornerShape(8.dp), large = RoundedCornerShape(12.dp))

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // Only primary, secondary, surface and error are overridden, and secondary reuses primary. All
    // other colours keep the lightColors defaults.
    MaterialTheme(
        colors = lightColors(primary = PrimaryColor, secondary = PrimaryColor, surface = SurfaceColor, error = ErrorColor),
        typography = AppTypography, shapes = AppShapes, content = content
    )
}
