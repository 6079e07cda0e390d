// Stand-in of the payment plugin (a billing service, not rebuilt): the bill sent to the payment server.
package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.exceptions.AppException;

import java.util.List;

/**
 * Holds the bill's items and payment fields; getBillItemsCost sums price times quantity, e.g.
 * price "2.5" with quantity "4" adds 10.0, and wraps any parse failure, a null price included, in
 * AppException.
 */
public class Bill {
    private final List<BillItem> billItems;
    private PaymentMethod paymentMethod;
    private String merchantRefNum;
    private String merchantOrderExipry;
    private String currencyCode;
    private double totalAmount;
    private WalletAccount walletAccount;
    private DeliveryDataModel deliveryDataModel;
    private String allowedPaymentMethods;
    private String signature;

    public Bill(List<BillItem> billItems) {
        this.billItems = billItems;
    }

    /**
     * Sum of price times quantity; an item whose price or quantity is not a number fails.
     */
    public double getBillItemsCost() throws AppException {
        double cost = 0;
        try {
            for (BillItem item : billItems) {
                cost += Double.parseDouble(item.getFawryItemPrice()) * Double.parseDouble(item.getFawryItemQuantity());
            }
        } catch (RuntimeException e) {
            throw new AppException(e);
        }
        return cost;
    }

    public List<BillItem> getBillItems() {
        return billItems;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getMerchantRefNum() {
        return merchantRefNum;
    }

    public void setMerchantRefNum(String merchantRefNum) {
        this.merchantRefNum = merchantRefNum;
    }

    public String getMerchantOrderExipry() {
        return merchantOrderExipry;
    }

    public void setMerchantOrderExipry(String merchantOrderExipry) {
        this.merchantOrderExipry = merchantOrderExipry;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setWalletAccount(WalletAccount walletAccount) {
        this.walletAccount = walletAccount;
    }

    public void setDeliveryDataModel(DeliveryDataModel deliveryDataModel) {
        this.deliveryDataModel = deliveryDataModel;
    }

    public void setAllowedPaymentMethods(String allowedPaymentMethods) {
        this.allowedPaymentMethods = allowedPaymentMethods;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
