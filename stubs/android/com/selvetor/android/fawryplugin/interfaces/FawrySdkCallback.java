// Stand-in of the payment plugin (a billing service, not rebuilt): what the app gets back when a payment ends.
package com.selvetor.android.fawryplugin.interfaces;

public interface FawrySdkCallback {
    void paymentOperationSuccess(String message, Object data);

    void paymentOperationFailure(String message, Object data);
}
