/*
 * Wraps the Material divider with a 1 dp line and no indent by default, passing indent through as
 * startIndent.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun Divider(
    modifier: Modifier = Modifier,
    thickness: Dp = 1.dp,
    indent: Dp = 0.dp,
) {
    androidx.compose.material.Divider(
        modifier = modifier,
        thickness = thickness,
        startIndent = indent,
    )
}
