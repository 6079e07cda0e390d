/*
 * Retry action for a Migs request: running it calls requestMigs again on the task's OrderState
 * with the task's stored activity and callback.
 */
package unnamed;

public class MigsRequestRunnable implements Runnable {
    public final MigsRequestTask migsRequestTask;

    public MigsRequestRunnable(MigsRequestTask migsRequestTask) {
        this.migsRequestTask = migsRequestTask;
    }

    @Override
    public void run() {
        migsRequestTask.orderState.requestMigs(migsRequestTask.activity,migsRequestTask.onRequestComplete);
    }
}
