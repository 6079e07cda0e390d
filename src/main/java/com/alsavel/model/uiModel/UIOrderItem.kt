/*
 * Pairs an order's raw key-value map with a tableFields string, both defaulting empty.
 */
package com.alsavel.model.uiModel

data class UIOrderItem(
        val order: Map<String, Any?> = mapOf(),
        val tableFields: String = "",
)
