package com.alsavel.ncedc.ui.pay;

public final class PayBillsViewModelKeyProvider implements provision.KeyProvider {
    /** The key is the view model's class name. */
    public static String provide() {
        return "com.alsavel.ncedc.ui.pay.PayBillsViewModel";
    }
}
