/*
 * Returns the fully qualified OrderListViewModel class name as a string.
 */
package com.alsavel.ncedc.ui.history;

public final class OrderListViewModelName {

    public static String getClassName()
    {
        return "com.alsavel.ncedc.ui.history.OrderListViewModel";
    }
}
