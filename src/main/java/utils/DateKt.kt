package utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Formats epoch milliseconds held as text with the pattern; text that is not a number is returned as it is. */
fun String.convertMillisTo(pattern: String): String? =
    toDoubleOrNull()?.let { SimpleDateFormat(pattern, Locale("ar")).format(Date(it.toLong())) } ?: this
