/*
 * Callback for the request posted by OrderState.uploadBill. It passes ResponseCallback the
 * response class and a pluginRequest flag in place of the two toast flags the other tasks pass.
 * Its fields feed BillUploadRunnable, so a retry calls uploadBill again with the last activity and
 * callback arguments.
 */
package unnamed;

import android.app.Activity;

import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

public class BillUploadTask extends ResponseCallback {
    public final OrderState orderState;
    public final Activity activity;
    public final OnRequestComplete onRequestComplete;

    public BillUploadTask(OrderState orderState, OnRequestComplete onRequestComplete, Activity activity, Class<?> responseClass, boolean pluginRequest, Activity activity1, OnRequestComplete onRequestComplete1) {
        super(onRequestComplete, activity, responseClass, pluginRequest);
        this.orderState = orderState;
        this.activity = activity1;
        this.onRequestComplete = onRequestComplete1;
    }

    @Override
    public Runnable getRetryAction() {
        return new BillUploadRunnable(this);
    }
}
