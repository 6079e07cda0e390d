package app.locale

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import com.alsavel.eehc.R
import java.util.Locale

/**
 * This class allows to set the app language based on a locale of its choice.
 * Please use with [LocaleApplication] and [BaseActivity2].
 */
object LocaleManager {

    /**
     * @param context [Context] to get the language from
     * @return Language code of the stored locale, or "ar-eg" if there is none.
     */
    fun getLanguageCode(context: Context): String =
        getLocale(context)?.language ?: "ar-eg"

    /**
     * The cache falls back to "ar-eg" when nothing is stored, which parses to language "ar".
     */
    fun getLocale(context: Context) = LocaleCache.getLanguage(context)?.parseLocale()

    /**
     * @param baseContext The [Context] that created by Android (Either Activity or Application [Context]).
     * @return The context to use when running. If a locale is stored, it's another [Context] with an updated configuration.
     */

    fun wrapContext(baseContext: Context): Context {
        // Without a stored locale the base context is returned unchanged.
        return getLocale(baseContext)?.let {
            // Sets the process-wide default first, so Locale.getDefault() matches the wrapped
            // resources.
            applyDefaultLocale(it)
            createLocalizedContext(baseContext, it)
        } ?: baseContext
    }

    private fun applyDefaultLocale(locale: Locale) {
        Locale.setDefault(locale)
    }

    /**
     * Create another [Context] using the updated configuration (other than default configuration).
     */

    private fun createLocalizedContext(context: Context, locale: Locale): Context =

        context.createConfigurationContext(onConfigLocale(context, locale))

    /**
     * Copies the configuration of the [Context] and sets the locale and its layout direction.
     */

    private fun onConfigLocale(context: Context, locale: Locale): Configuration {

        // Works on a copy so the base context's own Configuration is not modified.
        val configuration = Configuration(context.resources.configuration).also {
            it.setLocale(locale)
            // Layout direction follows the locale, so "ar" gives right-to-left layouts.
            it.setLayoutDirection(locale)
        }

        return configuration
    }

    /**
     * Cache for SharedPreference to avoid multiple I/O operations in getLanguage
     */

    private object LocaleCache {
        /**
         * Filled on first read and never cleared here, so the preference is read once per process.
         */
        private var cachedLanguage: String? = null

        fun getLanguage(context: Context): String? {
            if (cachedLanguage == null) {
                val prefs = getPreferences(context)
                // Falls back to "ar-eg" when the key is absent.
                cachedLanguage = prefs.getString(context.getString(R.string.base_locale_preference_key_locale), "ar-eg")
            }
            return cachedLanguage
        }

        private fun getPreferences(context: Context): SharedPreferences {
            // Private mode: only this app can read this preference file.
            return context.getSharedPreferences("base_locale_manager_preference", Context.MODE_PRIVATE)
        }
    }
}
