/*
 * Response callback for the request that OrderState.payAnonymously posts. It keeps that
 * OrderState, activity and callback so its retry action can repeat the call. The constructor hands
 * the first activity and callback to ResponseCallback and stores the last pair in its fields;
 * OrderState passes the same objects for both.
 */
package unnamed;

import android.app.Activity;

import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

public class AnonymousPayTask extends ResponseCallback {
    public final OrderState orderState;

    public final Activity activity;
    public final OnRequestComplete onRequestComplete;

    public AnonymousPayTask(OrderState orderState, OnRequestComplete onRequestComplete, Activity activity, Class<?> responseClass, boolean showSuccessToast, boolean showErrorToast, Activity activity1, OnRequestComplete onRequestComplete1) {
        super(onRequestComplete, activity, responseClass, showSuccessToast, showErrorToast);
        this.orderState = orderState;
        this.activity = activity1;
        this.onRequestComplete = onRequestComplete1;
    }

    @Override
    public Runnable getRetryAction() {
        return new AnonymousPayRunnable(this);
    }
}
