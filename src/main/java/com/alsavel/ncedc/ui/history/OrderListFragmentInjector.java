/*
 * The generated component implements this, and the base fragment calls it to inject an
 * OrderListFragment.
 */
package com.alsavel.ncedc.ui.history;

public interface OrderListFragmentInjector {
    void injectOrderListFragment(OrderListFragment orderListFragment);
}
