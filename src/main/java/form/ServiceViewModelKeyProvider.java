package form;

public final class ServiceViewModelKeyProvider implements provision.KeyProvider {
    /** The key is the view model's class name. */
    public static String provide() {
        return "com.alsavel.ncedc.ui.form.ServiceViewModel";
    }
}
