/*
 * Static helper that writes an already-built PrefStore into MainActivity's prefStore field.
 */
package app.di;

import app.settings.PrefStore;
import com.alsavel.ncedc.MainActivity;

/** Sets MainActivity's injected fields. */
public final class MainActivityInjector {
    private MainActivityInjector() {
    }

    public static void injectPrefStore(MainActivity instance, PrefStore prefStore) {
        // The field is assigned directly, so it must stay visible to this package.
        instance.prefStore = prefStore;
    }
}
