/*
 * Supplies the content for the history screen's floating action button: an add icon and a loading
 * indicator.
 */
package com.alsavel.ncedc.ui.history

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object HistoryFabSlots {
    val addOrderSlot: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Add,
            contentDescription = "Add new Order",
            tint = Color.White
        )
    }

    /**
     * The AnimatedVisibilityScope receiver is not used, so any enter or exit animation comes from
     * the caller's AnimatedVisibility.
     */
    val fabVisibilitySlot: @Composable AnimatedVisibilityScope.() -> Unit = {
        LoadingItem()
    }
}
