/*
 * Writes a PrefStore into MainApplication's preferenceStore field through one static method; the
 * private constructor prevents instances.
 */
package app.di;

import app.settings.PrefStore;
import com.alsavel.ncedc.MainApplication;

/** Sets MainApplication's injected fields. */
public final class ShippingConfigManager {
    private ShippingConfigManager() {
    }

    public static void injectPrefStore(MainApplication instance, PrefStore prefStore) {
        instance.preferenceStore = prefStore;
    }
}
