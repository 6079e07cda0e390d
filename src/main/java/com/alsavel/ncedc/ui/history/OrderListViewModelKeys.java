package com.alsavel.ncedc.ui.history;

public final class OrderListViewModelKeys implements keys.KeyProvider {
    public static String getKey() {
        // The key is the view model class name, checked to be non-null.
        return checks.NullChecks.checkNotNull(OrderListViewModelName.getClassName());
    }
}
