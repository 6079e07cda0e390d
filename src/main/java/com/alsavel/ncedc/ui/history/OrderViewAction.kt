/*
 * Actions for the order history view: ViewDetails and ViewCycles carry an order map, and the other
 * three carry no data.
 */
package com.alsavel.ncedc.ui.history

sealed class OrderViewAction {
    data class ViewDetails(val order: Map<String, Any?>) : OrderViewAction()
    data class ViewCycles(val order: Map<String, Any?>) : OrderViewAction()
    object Refresh : OrderViewAction()
    object Retry : OrderViewAction()
    object Close : OrderViewAction()
}
