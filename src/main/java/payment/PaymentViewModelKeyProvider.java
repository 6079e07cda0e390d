package payment;

public final class PaymentViewModelKeyProvider implements provision.KeyProvider {
    /** The key is the view model's class name. */
    public static String provide() {
        return "com.alsavel.ncedc.ui.payment.bottomSheet.PaymentViewModel";
    }
}
