// Stand-in of the payment plugin (a billing service, not rebuilt): listener told that the expiry date is complete.
package com.selvetor.android.fawryplugin.views.interfaces;

public interface OnCompleteExpiryDateListener {
    void onCompleteExpiryDateListener();
}
