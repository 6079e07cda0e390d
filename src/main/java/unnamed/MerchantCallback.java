/*
 * API callback for the merchant-info request that also keeps the manager, activity and listener
 * needed to send that request again; its retry action is a MerchantRetryRunnable that reads these
 * public fields back.
 */
package unnamed;

import android.app.Activity;

import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

public class MerchantCallback extends AsyncApiRequest {
    public final MerchantManager merchantManager;
	public final OnRequestComplete complete;
	public final Activity activity;

	public MerchantCallback(MerchantManager merchantManager, OnRequestComplete requestComplete,
			Activity activity, Class clazz, boolean isResponseCrypted,
			boolean shouldRetry, Activity retryActivity,
			OnRequestComplete retryListener) {
		super(requestComplete, activity, clazz, isResponseCrypted, shouldRetry);
		this.merchantManager = merchantManager;
		// The retry activity and listener are kept apart from the ones handed to the base class;
		// requestMerchant passes the same objects for both.
		this.activity = retryActivity;
		this.complete = retryListener;
    }

    @Override
    public Runnable getRetryAction() {
        return new MerchantRetryRunnable(this);
    }
}
