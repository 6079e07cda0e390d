/*
 * Returns OrderListViewModelName's class name after Dagger's null check for provided values.
 */
package com.alsavel.ncedc.ui.history;

public final class OrderListViewModelKeys implements provision.KeyProvider {
    public static String provide() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(OrderListViewModelName.getClassName());
    }
}
