package util

import java.util.Locale

/** The resend countdown's remaining time and its mm:ss text. */
object DateFormatter {
    private var remainingTime = 0L

    fun setRemainingTime(millis: Long) {
        remainingTime = millis
    }

    fun getRemainingTime(): Long = remainingTime

    fun formatTime(millis: Long): String {
        val seconds = (millis.coerceAtLeast(0) + 999) / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }
}
