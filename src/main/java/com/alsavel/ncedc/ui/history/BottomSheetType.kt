package com.alsavel.ncedc.ui.history

/** Content of the orders list's bottom sheet. */
sealed class BottomSheetType {
    /** The cycles (actions) of one order, as its raw map. */
    data class Action(val data: Map<String, Any?>) : BottomSheetType()
    object Search : BottomSheetType()
    object Sort : BottomSheetType()
}
