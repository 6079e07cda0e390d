// Stand-in of the payment plugin (a billing service, not rebuilt): the handling of an error the payment server reports.
package unnamed;

import android.app.Activity;

import com.selvetor.android.fawryplugin.exceptions.FawryException;

public class ExceptionHandler {
    /**
     * Only logs: the error goes on to the request's listener.
     */
    public static void FieldTypeLookup(Activity activity, FawryException error) {
        ErrorLogger.log(error);
    }
}
