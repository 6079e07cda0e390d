// Stand-in of the payment plugin (a billing service, not rebuilt): the answer to a coupon check.
package com.selvetor.android.fawryplugin.models;

import java.util.List;

public class CouponValidationResponse extends BaseResponse {
    private String giftDescription;
    private List<BillItem> matchedItems;
    private double discountAmount;

    public String getGiftDescription() {
        return giftDescription;
    }

    public List<BillItem> getMatchedItems() {
        return matchedItems;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }
}
