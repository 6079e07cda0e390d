// Stand-in of the payment plugin (a billing service, not rebuilt): one line of the bill, taken from an item the app gave.
package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem;

import java.util.Comparator;

/**
 * Copies SKU, description, quantity and price from a PayableItem; only price and the discount
 * fields change afterwards, and SkuComparator orders by SKU.
 */
public class BillItem {
    public static final Comparator<BillItem> SkuComparator = (a, b) -> a.sku.compareTo(b.sku);

    private final String sku;
    private final String description;
    private final String quantity;
    private String price;
    private String priceAfterDiscount;
    private String discountValue;

    public BillItem(PayableItem item) {
        sku = item.getFawryItemSKU();
        description = item.getFawryItemDescription();
        quantity = item.getFawryItemQuantity();
        price = item.getFawryItemPrice();
    }

    public String getFawryItemSKU() {
        return sku;
    }

    public String getFawryItemQuantity() {
        return quantity;
    }

    public String getFawryItemPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceAfterDiscount() {
        return priceAfterDiscount;
    }

    public void setPriceAfterDiscount(String priceAfterDiscount) {
        this.priceAfterDiscount = priceAfterDiscount;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(String discountValue) {
        this.discountValue = discountValue;
    }
}
