/*
 * Pairs a list of order items with an optional count.
 */
package com.alsavel.model

import com.alsavel.model.uiModel.UIOrderItem

data class UIOrderList(
    val count: Double? = null,
    val orders: List<UIOrderItem>
)
