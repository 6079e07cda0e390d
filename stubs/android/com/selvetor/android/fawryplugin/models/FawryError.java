// Stand-in of the payment plugin (a billing service, not rebuilt): the error handed back to the host app in a result intent.
package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.exceptions.AppException;

import java.io.Serializable;

public class FawryError implements Serializable {
    public final String message;

    public FawryError(AppException error) {
        message = error == null ? null : error.getMessage();
    }
}
