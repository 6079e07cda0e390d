// Stand-in of the payment plugin (a billing service, not rebuilt): listener told that the card number field changed.
package com.selvetor.android.fawryplugin.views.interfaces;

public interface OnChangeCardNumberListener {
    void notifyCardNumberChanged();
}
