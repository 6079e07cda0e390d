package cycles;

public final class CyclesViewModelKeyProvider implements provision.KeyProvider {
    /** The key is the view model's class name. */
    public static String provide() {
        return "com.alsavel.ncedc.ui.history.bottomSheet.CyclesViewModel";
    }
}
