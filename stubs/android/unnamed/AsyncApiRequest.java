// Stand-in of the payment plugin (a billing service, not rebuilt): the handler of one answer of the payment server.
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.models.RawResponse;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

/**
 * Parses the answer into responseType on the main thread (with checkResponse through
 * ResponseParser.parseValidatedResponse) and hands the model, or the error, to the listener.
 */
public abstract class AsyncApiRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final OnRequestComplete listener;
    private final Activity activity;
    private final Class responseType;
    private final boolean checkResponse;

    public AsyncApiRequest(OnRequestComplete listener, Activity activity, Class responseType, boolean checkResponse) {
        this(listener, activity, responseType, checkResponse, false);
    }

    /**
     * The last flag (retry, progress or error-toast in the callers) is not used by the stand-in.
     */
    public AsyncApiRequest(OnRequestComplete listener, Activity activity, Class responseType, boolean checkResponse, boolean unused) {
        this.listener = listener;
        this.activity = activity;
        this.responseType = responseType;
        this.checkResponse = checkResponse;
    }

    public void onSuccess(RawResponse response, String method) {
        MAIN.post(() -> {
            UiUtils.hideProgressDialog();
            Object result = checkResponse ? ResponseParser.parseValidatedResponse(activity, response, responseType)
                    : ResponseParser.parseResponse(activity, response, responseType);
            if (result instanceof AppException) {
                listener.onFailure((AppException) result);
            } else {
                listener.onSuccess(result);
            }
        });
    }

    public void onError(Throwable error) {
        MAIN.post(() -> {
            UiUtils.hideProgressDialog();
            listener.onFailure(error instanceof AppException ? (AppException) error : new AppException(error));
        });
    }

    /**
     * What would send the request again; the stand-in does not retry.
     */
    public Runnable getRetryAction() {
        return null;
    }
}
