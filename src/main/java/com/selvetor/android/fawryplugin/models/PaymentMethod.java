/*
 * Models a payment option read from JSON through Gson, with its code, name, enable and selected
 * flags and fee settings, and shows it as an item in a chooser dialog. Its string code drives
 * everything else. getType maps the code to one of four int types, getPaymentMethodSDKType maps
 * that type to a FawrySdk.PaymentMethod, and getIcon and getHintResId map the code to drawables
 * and strings. code must be set before any of these is called, because a switch on a null String
 * throws NullPointerException.
 */
package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentMethod implements ChooserListDialogItemInterface {
    /**
     * Gson leaves static and transient fields out of its mapping. The private String codes are
     * compile-time constants, which is what lets them serve as case labels below.
     */
    @Expose(serialize = false, deserialize = false)
    public static final transient int PMT_AT_FAWRY_TYPE = 0;
    @Expose(serialize = false, deserialize = false)
    public static final transient int PMT_CREDIT_CARD_TYPE = 1;
    @Expose(serialize = false, deserialize = false)
    public static final transient int PMT_PAY_AT_DELIVERY_TYPE = 2;
    @Expose(serialize = false, deserialize = false)
    public static final transient int PMT_INSTALLMENT_TYPE = 3;
    @Expose(serialize = false, deserialize = false)
    private final transient String PMT_AT_FAWRY_CODE = "PayAtFawry";
    @Expose(serialize = false, deserialize = false)
    private final transient String PMT_CREDIT_CARD_CODE = "PayUsingCC";
    @Expose(serialize = false, deserialize = false)
    private final transient String PMT_PAY_AT_DELIVERY_CODE = "CashOnDelivery";
    @Expose(serialize = false, deserialize = false)
    private final transient String PMT_INSTALLMENT = "Installment";
    @SerializedName("selected")
    public boolean selected;
    @SerializedName("code")
    public String code;
    @SerializedName("name")
    public String name;
    @SerializedName("fixedFees")
    public double fixedFees;
    @SerializedName("enable")
    public boolean enable;
    @SerializedName("percentageFees")
    public double percentageFees = 0;
    /**
     * Both bounds default to -1 when the JSON omits them, while percentageFees defaults to 0.
     */
    @SerializedName("minPercentageFees")
    public double minPercentageFees = -1;
    @SerializedName("maxPercentageFees")
    public double maxPercentageFees = -1;

    public String getCode() {
        return code;
    }

    public double getFixedFees() {
        return fixedFees;
    }

    public int getHintResId() {
        // Installment and unknown codes fall through to -1, which is not a valid resource id.
        switch (code) {
            case PMT_AT_FAWRY_CODE:
                return R.string.pay_at_fawry_hint;
            case PMT_CREDIT_CARD_CODE:
                return R.string.pay_using_credit_card_hint;
            case PMT_PAY_AT_DELIVERY_CODE:
                return R.string.pay_at_delivery_hint;
        }
        return -1;
    }

    @Override
    public int getIcon() {
        // Installment and unknown codes get 0, meaning no drawable.
        switch (code) {
            case PMT_AT_FAWRY_CODE:
                return R.drawable.atfawry;
            case PMT_CREDIT_CARD_CODE:
                return R.drawable.visa;
            case PMT_PAY_AT_DELIVERY_CODE:
                return R.drawable.payatdelivery;
            default:
                return 0;
        }
    }

    @Override
    public String getItemTitle() {
        return getName();
    }

    @Override
    public Object getItemTag() {
        // Returns the object itself, so a selection in the chooser hands back this PaymentMethod
        // with all of its fee fields.
        return this;
    }

    public double getMaxPercentageFees() {
        return maxPercentageFees;
    }

    public double getMinPercentageFees() {
        return minPercentageFees;
    }

    public String getName() {
        return name;
    }

    public FawrySdk.PaymentMethod getPaymentMethodSDKType() {
        // Pay at delivery, installment and unknown codes (type -1) all end up as ALL; only card
        // and kiosk choose a narrower SDK method.
        switch (this.getType()) {
            case PaymentMethod.PMT_CREDIT_CARD_TYPE:
                return FawrySdk.PaymentMethod.CREDIT_CARD;
            case PaymentMethod.PMT_PAY_AT_DELIVERY_TYPE:
                return FawrySdk.PaymentMethod.ALL;
            case PaymentMethod.PMT_AT_FAWRY_TYPE:
                return FawrySdk.PaymentMethod.FAWRY_KIOSK;
            default:
                return FawrySdk.PaymentMethod.ALL;
        }
    }

    public double getPercentageFees() {
        return percentageFees;
    }

    public int getType() {
        // Matching is exact and case-sensitive: "PayAtFawry" gives 0, while "payatfawry" gives -1.
        switch (code) {
            case PMT_AT_FAWRY_CODE:
                return PMT_AT_FAWRY_TYPE;
            case PMT_CREDIT_CARD_CODE:
                return PMT_CREDIT_CARD_TYPE;
            case PMT_PAY_AT_DELIVERY_CODE:
                return PMT_PAY_AT_DELIVERY_TYPE;
            case PMT_INSTALLMENT:
                return PMT_INSTALLMENT_TYPE;
        }
        return -1;
    }

    public boolean isEnable() {
        return enable;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Takes an int that is widened to double when stored, so fractional fees cannot be set through
     * this setter.
     */
    public void setFixedFees(int fixedFees) {
        this.fixedFees = fixedFees;
    }

    public void setMaxPercentageFees(double maxPercentageFees) {
        this.maxPercentageFees = maxPercentageFees;
    }

    public void setMinPercentageFees(double minPercentageFees) {
        this.minPercentageFees = minPercentageFees;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPercentageFees(double percentageFees) {
        this.percentageFees = percentageFees;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
