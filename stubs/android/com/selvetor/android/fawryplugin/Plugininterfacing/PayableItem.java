// Stand-in of the payment plugin (a billing service, not rebuilt): an item the app asks to be paid for.
package com.selvetor.android.fawryplugin.Plugininterfacing;

public interface PayableItem {
    String getFawryItemEarningRuleID();

    String getFawryItemSKU();

    String getFawryItemReservationCodes();

    String getFawryItemHeight();

    String getFawryItemLength();

    String getFawryItemPrice();

    String getFawryItemOriginalPrice();

    String getFawryItemVariantCode();

    String getFawryItemWidth();

    String getFawryItemDescription();

    String getFawryItemQuantity();

    String getFawryItemWeight();
}
