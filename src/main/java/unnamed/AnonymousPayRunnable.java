/*
 * Wraps an AnonymousPayTask so that running it calls payAnonymously again on the task's
 * OrderState, using the task's stored activity and callback.
 */
package unnamed;

public class AnonymousPayRunnable implements Runnable {
    public final AnonymousPayTask anonymousPayTask;

    public AnonymousPayRunnable(AnonymousPayTask anonymousPayTask) {
        this.anonymousPayTask = anonymousPayTask;
    }

    @Override
    public void run() {
        anonymousPayTask.orderState.payAnonymously(anonymousPayTask.activity,anonymousPayTask.onRequestComplete);
    }
}
