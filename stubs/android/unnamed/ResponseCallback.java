// Stand-in of the payment plugin (a billing service, not rebuilt): the handler of the answer to a bill request.
package unnamed;

import android.app.Activity;

import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

public abstract class ResponseCallback extends AsyncApiRequest {
    public ResponseCallback(OnRequestComplete listener, Activity activity, Class responseType, boolean checkResponse) {
        super(listener, activity, responseType, checkResponse);
    }

    public ResponseCallback(OnRequestComplete listener, Activity activity, Class responseType, boolean checkResponse, boolean unused) {
        super(listener, activity, responseType, checkResponse, unused);
    }
}
