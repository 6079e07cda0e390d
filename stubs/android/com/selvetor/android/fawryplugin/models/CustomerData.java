// Stand-in of the payment plugin (a billing service, not rebuilt): the paying customer's contact data.
package com.selvetor.android.fawryplugin.models;

public class CustomerData {
    private final String email;
    private final String mobileNumber;
    private String customerId;

    public CustomerData(String email, String mobileNumber) {
        this.email = email;
        this.mobileNumber = mobileNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getCustomerId() {
        return customerId;
    }
}
