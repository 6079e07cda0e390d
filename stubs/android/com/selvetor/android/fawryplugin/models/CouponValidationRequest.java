// Stand-in of the payment plugin (a billing service, not rebuilt): the coupon check request.
package com.selvetor.android.fawryplugin.models;

public class CouponValidationRequest {
    private final String language;
    private final String couponCode;
    private final String promoPartnerId;
    private final String userId;
    private final double orderAmount;

    public CouponValidationRequest(String language, String couponCode, String promoPartnerId, String userId, double orderAmount) {
        this.language = language;
        this.couponCode = couponCode;
        this.promoPartnerId = promoPartnerId;
        this.userId = userId;
        this.orderAmount = orderAmount;
    }
}
