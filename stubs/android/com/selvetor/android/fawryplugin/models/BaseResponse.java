// Stand-in of the payment plugin (a billing service, not rebuilt): the fields every answer of the payment server carries; statusCode 200 is success.
package com.selvetor.android.fawryplugin.models;

public class BaseResponse {
    private int statusCode;
    private String statusDescription;
    private String description;
    private String messageCode;
    private String failureDetails;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public String getDescription() {
        return description;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public String getFailureDetails() {
        return failureDetails;
    }
}
