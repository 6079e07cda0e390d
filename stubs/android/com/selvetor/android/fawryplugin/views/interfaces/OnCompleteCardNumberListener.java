// Stand-in of the payment plugin (a billing service, not rebuilt): listener told that the card number is complete.
package com.selvetor.android.fawryplugin.views.interfaces;

public interface OnCompleteCardNumberListener {
    void notifyCardNumberCompleted();
}
