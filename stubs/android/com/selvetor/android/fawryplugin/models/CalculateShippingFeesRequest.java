// Stand-in of the payment plugin (a billing service, not rebuilt): the shipping fees request.
package com.selvetor.android.fawryplugin.models;

public class CalculateShippingFeesRequest extends BaseRequest {
    private final Bill bill;
    private final CustomerData customerData;

    public CalculateShippingFeesRequest(String merchantCode, String type, Bill bill, CustomerData customerData) {
        super(merchantCode, type);
        this.bill = bill;
        this.customerData = customerData;
    }
}
