// Stand-in of the payment plugin (a billing service, not rebuilt): the fields every request to the payment server carries.
package com.selvetor.android.fawryplugin.models;

public class BaseRequest {
    private final String merchantCode;
    private final String type;
    private String senderCode;
    private String receiverCode;

    public BaseRequest(String merchantCode, String type) {
        this.merchantCode = merchantCode;
        this.type = type;
    }

    public void setSenderCode(String senderCode) {
        this.senderCode = senderCode;
    }

    public void setReceiverCode(String receiverCode) {
        this.receiverCode = receiverCode;
    }
}
