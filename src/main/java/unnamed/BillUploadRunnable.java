/*
 * Retry action for a bill upload: running it calls uploadBill on the task's OrderState with the
 * task's stored activity and callback.
 */
package unnamed;

public class BillUploadRunnable implements Runnable {
    public final BillUploadTask billUploadTask;

    public BillUploadRunnable(BillUploadTask billUploadTask) {
        this.billUploadTask = billUploadTask;
    }

    @Override
    public void run() {
        this.billUploadTask.orderState.uploadBill(billUploadTask.activity,billUploadTask.onRequestComplete);
    }
}
