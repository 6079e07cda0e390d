/*
 * Holds replaceable composable lambdas. insetsContent ignores its PaddingValues and wraps
 * emptyContent in ProvideWindowInsets with inset animations enabled.
 */
package form

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.google.accompanist.insets.ProvideWindowInsets

object InsetsSingletons {

    var emptyContent: @Composable () -> Unit = {

    }

    var insetsContent: @Composable (PaddingValues) -> Unit = {
        ProvideWindowInsets(
            windowInsetsAnimationsEnabled = true,
            content = emptyContent
        )
    }

}
