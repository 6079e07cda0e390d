/*
 * Callback for the shipping info request. It passes the listener, context, response type and
 * response check to AsyncApiRequest without a progress flag, and keeps the manager, activity and
 * listener so its retry task can call fetchShippingInfo again.
 */
package unnamed;

import android.app.Activity;

import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

public class ShippingInfoCallback extends AsyncApiRequest {

    public final ShippingFeesManager manager;
    public final Activity activity;
    public final OnRequestComplete listener;

    public ShippingInfoCallback(ShippingFeesManager manager, OnRequestComplete listener, Activity context, Class responseType, boolean checkResponse,
                                Activity activity, OnRequestComplete activityListener) {
        super(listener, context, responseType, checkResponse);
        this.manager = manager;
        this.activity = activity;
        this.listener = activityListener;
    }

    @Override
    public Runnable getRetryAction() {
        return new ShippingInfoRetryTask(this);
    }
}
