/*
 * Retry action that calls fetchShippingFees again with the manager, activity and listener stored
 * in its ShippingFeesCallback.
 */
package unnamed;

public class ShippingFeesRetryTask implements Runnable {

    public final ShippingFeesCallback callback;

    public ShippingFeesRetryTask(ShippingFeesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.manager.fetchShippingFees(callback.activity, callback.listener);
    }
}
