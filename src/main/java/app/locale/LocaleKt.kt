package app.locale

import java.util.Locale

/**
 * @return Locale for this string. A `-` (or else a `_`) separates the language from the country.
 */
fun String.parseLocale(): Locale {
    // A dash wins over an underscore, and only the first one splits: "ar-eg" gives language "ar",
    // country "eg".
    val i = when {
        contains('-') -> indexOf('-', ignoreCase = false)
        else -> indexOf('_', ignoreCase = false)
    }

    return if (i != -1) {
        Locale(substring(startIndex = 0, endIndex = i), substring(startIndex = i + 1))
    } else
        Locale(this)
}
