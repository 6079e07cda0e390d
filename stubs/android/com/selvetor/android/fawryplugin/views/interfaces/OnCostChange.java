// Stand-in of the payment plugin (a billing service, not rebuilt): listener told that the order's costs changed.
package com.selvetor.android.fawryplugin.views.interfaces;

public interface OnCostChange {
    void redrawCostViews();
}
