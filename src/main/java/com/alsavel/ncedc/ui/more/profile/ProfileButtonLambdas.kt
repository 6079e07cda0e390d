/*
 * Holds one shared button content lambda: a fixed Arabic label in the theme's button text style
 * with 4dp vertical padding.
 */
package com.alsavel.ncedc.ui.more.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ProfileButtonLambdas {

    /**
     * Kept as an object value, so every button using it receives the same lambda instance.
     */
    val buttonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "تأكيد",
            modifier = Modifier.padding(vertical = 4.dp),
            style = MaterialTheme.typography.button
        )
    }
}
