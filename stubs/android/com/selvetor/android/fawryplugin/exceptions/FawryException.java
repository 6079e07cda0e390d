// Stand-in of the payment plugin (a billing service, not rebuilt): an error the payment server or the plugin reports, with its code.
package com.selvetor.android.fawryplugin.exceptions;

public class FawryException extends AppException {
    public final int code;
    public final String messageCode;

    public FawryException(int code, String messageCode, String message) {
        super(message);
        this.code = code;
        this.messageCode = messageCode;
    }
}
