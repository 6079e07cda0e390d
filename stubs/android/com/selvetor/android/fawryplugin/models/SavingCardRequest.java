// Stand-in of the payment plugin (a billing service, not rebuilt): the request to save a card.
package com.selvetor.android.fawryplugin.models;

/**
 * Holds the card and customer fields given to the constructor; it has no getters.
 */
public class SavingCardRequest {
    private final String cardNumber;
    private final String cvv;
    private final String expiryMonth;
    private final String expiryYear;
    private final String customerProfileId;
    private final String customerMobile;
    private final String customerEmail;
    private final String merchantCode;

    public SavingCardRequest(String cardNumber, String cvv, String expiryMonth, String expiryYear, String customerProfileId,
                             String customerMobile, String customerEmail, String merchantCode) {
        this.cardNumber = cardNumber;
        this.cvv = cvv;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.customerProfileId = customerProfileId;
        this.customerMobile = customerMobile;
        this.customerEmail = customerEmail;
        this.merchantCode = merchantCode;
    }
}
