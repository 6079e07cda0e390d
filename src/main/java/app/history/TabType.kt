package app.history

/**
 * Status tabs of the orders list; the order is the tab order and each maps to a where clause in
 * OrderListViewModel.toFilterClause.
 */
enum class TabType(val title: String) {
    All("الكل"),
    Approved("المقبولة"),
    NotApproved("غير المقبولة"),
    Removed("المحذوفة"),
}

/** Expansion of an order or history card. */
enum class ExpansionState { Collapsed, Expanded }

/** Tabs of the order details screen; the ordinal is the tab index. */
enum class HistoryDetailsTab(private val label: String) {
    History("السجل"),
    Details("التفاصيل"),
    Reports("التقارير");

    fun title(): String = label
}
