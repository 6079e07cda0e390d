/*
 * Defines the three display states of the order list screen.
 */
package com.alsavel.ncedc.ui.history

sealed class OrderListScreen {
    object Loading : OrderListScreen()
    data class CyclesScreen(val order: Map<String, Any?>) : OrderListScreen()
    object Idle : OrderListScreen()
}
