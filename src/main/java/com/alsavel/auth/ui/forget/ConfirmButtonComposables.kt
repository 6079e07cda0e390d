/*
 * Supplies reusable confirm-button content: a fixed Arabic label with 4dp vertical padding, styled
 * with the Material theme's button typography, for use as a button's RowScope content.
 */
package com.alsavel.auth.ui.forget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ConfirmButtonComposables {
    val confirmButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            "تأكيد",
            modifier = Modifier.padding(vertical = 4.dp),
            style = MaterialTheme.typography.button
        )
    }
}
