/*
 * Supplies one shared composable button body, the localized confirm text with padding, for use as
 * a Button content slot.
 */
package com.alsavel.auth.ui.forget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.R

object ForgetButtonSingletons {
    /**
     * Kept as one value so each caller passes the same lambda instance.
     */
    val buttonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.confirm),
            modifier = Modifier.padding(8.dp)
        )
    }
}
