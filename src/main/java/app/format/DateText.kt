package app.format

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** A date picker's selection (UTC milliseconds at the start of the day) as the text the field shows. */
fun Long.formatAsText(): String =
    SimpleDateFormat("yyyy/MM/dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(this))
