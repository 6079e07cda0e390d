// Stand-in of the payment plugin (a billing service, not rebuilt): the merchant's payment methods and settings.
package com.selvetor.android.fawryplugin.models;

import java.util.List;

/**
 * The constructor fills every field but accTypeInfo, which nothing assigns, so it returns null.
 */
public class MerchantResponse extends BaseResponse {
    private final List<PaymentMethod> paymentMethods;
    private final String shippingStatus;
    private final MerchantDataModel merchantDataModel;
    private AccTypeInfo accTypeInfo;

    public MerchantResponse(List<PaymentMethod> paymentMethods, String shippingStatus, MerchantDataModel merchantDataModel) {
        this.paymentMethods = paymentMethods;
        this.shippingStatus = shippingStatus;
        this.merchantDataModel = merchantDataModel;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public String getShippingStatus() {
        return shippingStatus;
    }

    public MerchantDataModel getMerchantDataModel() {
        return merchantDataModel;
    }

    public AccTypeInfo getAccTypeInfo() {
        return accTypeInfo;
    }
}
