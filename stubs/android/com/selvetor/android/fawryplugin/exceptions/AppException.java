// Stand-in of the payment plugin (a billing service, not rebuilt): the plugin's checked error.
package com.selvetor.android.fawryplugin.exceptions;

public class AppException extends Exception {
    public AppException(String message) {
        super(message);
    }

    public AppException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
