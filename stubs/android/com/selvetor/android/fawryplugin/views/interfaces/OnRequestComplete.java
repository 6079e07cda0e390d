// Stand-in of the payment plugin (a billing service, not rebuilt): the answer to one request to the payment server.
package com.selvetor.android.fawryplugin.views.interfaces;

import com.selvetor.android.fawryplugin.exceptions.AppException;

public interface OnRequestComplete {
    void onSuccess(Object result);

    void onFailure(AppException error);
}
