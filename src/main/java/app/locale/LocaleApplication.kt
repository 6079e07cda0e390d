/*
 * Application that starts from the locale-wrapped context and applies the stored locale again
 * after each configuration change.
 */
package app.locale

import android.app.Application
import android.content.Context
import android.content.res.Configuration

/**
 * Applies the stored language settings to all app components.
 */

open class LocaleApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleManager.wrapContext(base))
    }

    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        // The returned context is discarded; when a locale is stored, the lasting effect of this
        // call is resetting the JVM default locale.
        LocaleManager.wrapContext(this)
    }
}
