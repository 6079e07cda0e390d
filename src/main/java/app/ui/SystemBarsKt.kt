/*
 * Compose theme wrapper that wraps content in MaterialTheme with the light palette, AppTypography
 * and AppShapes. It also sets a white navigation bar and a transparent status bar through the
 * system UI controller. Icon darkness for both bars comes from the theme already in effect where
 * SetSystemBars is called. The bar colors are reapplied after every recomposition.
 */
package app.ui

import androidx.compose.runtime.Composable
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppShapes
import app.theme.AppTypography
import app.theme.ErrorColor
import app.theme.PrimaryColor
import app.theme.SurfaceColor

/**
 * Shape with 0 dp top corners and 16 dp bottom corners.
 */
val bottomCornerShape = RoundedCornerShape(0.dp, 0.dp, 16.dp, 16.dp)

private val alternateColors = darkColors(
    primary = PrimaryColor,
    onPrimary = Color.White,
    secondary = Color.White,
    onSecondary = Color.Black,
    background = Color.White,
    onBackground = Color.Black,
    surface = SurfaceColor,
    onSurface = Color.Black,
    error = ErrorColor,
    onError = Color.White
)

/**
 * Light palette handed to MaterialTheme; any slot not set here keeps the lightColors default.
 */
private val colors = lightColors(
    primary = PrimaryColor,
    secondary = PrimaryColor,
    background = Color.White,
    onBackground = Color.Black,
    surface = SurfaceColor,
    onSurface = Color.Black,
    error = ErrorColor,
    onError = Color.White
)

/**
 * Applies the app theme and sets the system bar colors.
 */
@Composable
fun SetSystemBars(
    // Not read: the same palette is applied either way.
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val systemUiController = rememberSystemUiController()
    // Read before the MaterialTheme below is applied, so icon darkness follows the enclosing theme
    // rather than colors.
    val useDarkIcons = MaterialTheme.colors.isLight
    // SideEffect runs after each successful recomposition, so the bar colors are pushed to the
    // window again each time.
    SideEffect {
        systemUiController.setNavigationBarColor(Color.White, darkIcons = useDarkIcons)
        // darkIcons true gives dark status icons, which suit a light background drawn behind the
        // transparent bar.
        systemUiController.setStatusBarColor(Color.Transparent, darkIcons = useDarkIcons)
    }
    // Positional arguments map to colors, typography, shapes and content in that order.
    MaterialTheme(colors, AppTypography, AppShapes, content)
}
