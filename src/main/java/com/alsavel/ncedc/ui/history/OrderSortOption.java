/*
 * Five choices for sorting orders, each holding the Arabic display text returned by getLabel.
 * Default is listed first, then order id and creation date, each ascending and descending.
 */
package com.alsavel.ncedc.ui.history;

public enum OrderSortOption {
    Default("إفتراضي"),
    OrderSortIDASC("رقم الطلب تصاعدي"),
    OrderSortIDDSC("رقم الطلب تنازلي"),
    CreateDateASC("تاريخ الإنشاء تصاعدي"),
    CreateDateDSC("تاريخ الإنشاء تنازلي");
    private final String label;
    OrderSortOption(String option) {
        this.label = option;
    }

    public final String getLabel() {
        return label;
    }
}
