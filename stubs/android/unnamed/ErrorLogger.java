// Stand-in of the payment plugin (a billing service, not rebuilt): the plugin's log.
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass;

public class ErrorLogger {
    private static final String TAG = "FawryPlugin";

    public static void log(Throwable error) {
        Log.w(TAG, error);
    }

    public static void logException(Throwable error) {
        Log.e(TAG, "plugin error", error);
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    /**
     * Answers of the payment server are logged only with FawryPluginAppClass.enableLogging.
     */
    public static void logResponse(Activity activity, String body) {
        if (FawryPluginAppClass.enableLogging) {
            Log.d(TAG, body);
        }
    }
}
