/*
 * Callback for the shipping fees request: it passes the listener, context, response type, response
 * check and progress flag to AsyncApiRequest. It also keeps the manager, activity and listener, so
 * getRetryAction can rebuild the same call.
 */
package unnamed;

import android.app.Activity;

import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

public class ShippingFeesCallback extends AsyncApiRequest {

    public final ShippingFeesManager manager;
    public final Activity activity;
    public final OnRequestComplete listener;

    public ShippingFeesCallback(ShippingFeesManager manager, OnRequestComplete listener, Activity context, Class responseType,
                                boolean checkResponse, boolean progressEnabled, Activity activity, OnRequestComplete activityListener) {
        super(listener, context, responseType, checkResponse, progressEnabled);
        this.manager = manager;
        this.activity = activity;
        this.listener = activityListener;
    }

    @Override
    public Runnable getRetryAction() {
        return new ShippingFeesRetryTask(this);
    }
}
