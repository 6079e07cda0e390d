/*
 * Holds a shared composable slot that draws nothing when invoked.
 */
package com.alsavel.ncedc.ui.history

import androidx.compose.runtime.Composable

object EmptyHistorySlots {
    val emptySlot: @Composable () -> Unit = {}
}
