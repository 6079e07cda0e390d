package app.ui

import androidx.compose.runtime.Composable
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import f0.b0
import q.j
import w0.a0
import z.j1_2
import z.k1_2
import z.u_2

/**
 * Shape with 0 dp top corners and 16 dp bottom corners.
 */
val bottomCornerShape = w.g.d(a2.g(0f), a2.g(0f), a2.g(16f), a2.g(16f))

private val alternateColors = u_2.d(
    primary = PrimaryColor,
    onPrimary = a0.b.h(),
    secondary = a0.b.h(),
    onSecondary = a0.b.a(),
    background = a0.b.h(),
    onBackground = a0.b.a(),
    surface = SurfaceColor,
    onSurface = a0.b.a(),
    error = ErrorColor,
    onError = a0.b.h()
)

/**
 * The palette passed to the theme below, whatever darkTheme holds.
 */
private val colors = u_2.h(
    primary = PrimaryColor,
    secondary = PrimaryColor,
    background = a0.b.h(),
    onBackground = a0.b.a(),
    surface = SurfaceColor,
    onSurface = a0.b.a(),
    error = ErrorColor,
    onError = a0.b.h()
)

/**
 * Applies the app theme and sets the system bar colors.
 */
@Composable
fun SetSystemBars(
    // Not read: the same palette is applied either way.
    darkTheme: Boolean = j.a(),
    content: @Composable () -> Unit
) {
    // Remembered across recompositions, so both bars are set through the same controller.
    val systemUiController = rememberSystemUiController()
    // Both bars share this icon setting.
    val useDarkIcons = j1_2.a.a().o()
    b0.h {
        // The navigation and status bars get different colors but the same icon setting.
        systemUiController.setNavigationBarColor(a0.b.h(), darkIcons = useDarkIcons)
        systemUiController.setStatusBarColor(a0.b.f(), darkIcons = useDarkIcons)
    }
    k1_2.a(colors, AppTypography, AppShapes, content)
}
