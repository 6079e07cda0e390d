package app.filter

import androidx.compose.runtime.Composable

/**
 * Empty content shown in the compose view.
 */
object ComposableCache {
    /**
     * One shared lambda instance, reused as every host view's content.
     */
    val content: @Composable () -> Unit = {
        // do nothing
    }
}
