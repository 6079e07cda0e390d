// Stand-in of the payment plugin (a billing service, not rebuilt): the chosen delivery and its cash-on-delivery fee.
package com.selvetor.android.fawryplugin.models;

public class DeliveryDataModel {
    private String name;
    private int cashOnDeliveryExtraFees;
    private boolean codFeesViolateAllowedRange;

    public String getName() {
        return name;
    }

    public int getCashOnDeliveryExtraFees() {
        return cashOnDeliveryExtraFees;
    }

    public boolean isCodFeesViolateAllowedRange() {
        return codFeesViolateAllowedRange;
    }
}
