/*
 * Represents one named charge at checkout: a label given either as text or as a string resource
 * id, a code, and an amount shown in Egyptian pounds. TotalCost sums lists of these.
 */
package com.selvetor.android.fawryplugin.models;

import unnamed.NumberUtils;

public class Cost {
    /**
     * Codes that identify each kind of charge, followed by the flat fees for paying at Fawry (10)
     * and by card (15).
     */
    public static final String SHIPPING_FEES = "shipping_fees";
    public  static final String COD_FEES = "cod_fees";
    public static final String OTHER_FEES = "other_fees";
    public static final double FIXED_FEES_FOR_PAYING_WITH_FAWRY = 10d;
    public static final double FIXED_FEES_FOR_PAYING_WITH_CC =  15d;

    public static final String ORDER_AMOUNT = "order_amount";
    private int titleResId;
    private String title;
    private double value;
    private String displayedValue;
    private String code;

    public Cost(String title, String code, double value) {
        this.title = title;
        this.value = value;
        this.code = code;
    }

    /**
     * Sets only the resource id, so getTitle returns null for objects built here; the other
     * constructor leaves titleResId at 0.
     */
    public Cost(int titleResId, String code, double value){
        this.titleResId = titleResId;
        this.value = value;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayedValue() {
        // Formats from value on every call, so the text always reflects the latest setValue.
        return NumberUtils.formatDecimal(value, 2, 4) + " EGP";
    }

    public String getTitle() {
        return title;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public double getValue() {
        return value;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDisplayedValue(String displayedValue) {
        this.displayedValue = displayedValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
