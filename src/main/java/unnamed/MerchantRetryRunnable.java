/*
 * Retry action that refetches merchant info using the callback's stored manager, activity and
 * listener.
 */
package unnamed;

public class MerchantRetryRunnable implements Runnable {

    private final MerchantCallback callback;

    public MerchantRetryRunnable(MerchantCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        MerchantManager.fetchMerchantFor(callback.merchantManager, callback.activity, callback.complete);
    }
}
