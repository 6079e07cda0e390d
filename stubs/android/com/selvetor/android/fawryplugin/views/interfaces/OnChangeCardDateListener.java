// Stand-in of the payment plugin (a billing service, not rebuilt): listener told that the CVV field changed.
package com.selvetor.android.fawryplugin.views.interfaces;

public interface OnChangeCardDateListener {
    void notifyCardDateChanged();
}
