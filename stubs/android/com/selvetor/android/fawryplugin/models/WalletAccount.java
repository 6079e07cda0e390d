// Stand-in of the payment plugin (a billing service, not rebuilt): the card entered for a payment.
package com.selvetor.android.fawryplugin.models;

/**
 * Mutable holder of a card's number, expiry month and year, and CVV, all null until set.
 */
public class WalletAccount {
    private String accountNumber;
    private String expiryDateMonth;
    private String expiryDateYear;
    private String cvv;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getExpiryDateMonth() {
        return expiryDateMonth;
    }

    public void setExpiryDateMonth(String expiryDateMonth) {
        this.expiryDateMonth = expiryDateMonth;
    }

    public String getExpiryDateYear() {
        return expiryDateYear;
    }

    public void setExpiryDateYear(String expiryDateYear) {
        this.expiryDateYear = expiryDateYear;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }
}
