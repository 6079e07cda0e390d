/*
 * Retry action that calls fetchShippingInfo again with the manager, activity and listener held by
 * its ShippingInfoCallback.
 */
package unnamed;

public class ShippingInfoRetryTask implements Runnable {

    public final ShippingInfoCallback callback;

    public ShippingInfoRetryTask(ShippingInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.manager.fetchShippingInfo(callback.activity, callback.listener);
    }
}
