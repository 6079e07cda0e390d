package app.di;

public final class MainViewModelKeyProvider implements provision.KeyProvider {
    /** The key is the view model's class name. */
    public static String provide() {
        return "com.alsavel.ncedc.MainViewModel";
    }
}
