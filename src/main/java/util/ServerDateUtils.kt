/*
 * Converts between server timestamp strings, epoch milliseconds and Arabic display text in Cairo
 * time. Fields initialize in declaration order, which matters because arabicDecimalStyle and
 * detailedFormat read earlier fields.
 */
package util

import java.util.Locale
import org.threeten.bp.DateTimeException
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DecimalStyle

object ServerDateUtils {
    private val arabicLocale = Locale("ar")

    // استخدام توقيت القاهرة المصري
    private val zoneId: ZoneId = ZoneId.of("Africa/Cairo")
    private val arabicDecimalStyle = DecimalStyle.of(arabicLocale)

    // السيرفر يستخدم هذه الصيغة
    private val serverFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

    private val detailedFormat =
        DateTimeFormatter
            .ofPattern("EEEE, dd MMM, yyyy  hh:mm a", arabicLocale)
            .withZone(zoneId)
            .withDecimalStyle(arabicDecimalStyle)

    private val now: LocalDateTime
        get() = LocalDate.now().atTime(LocalTime.now())

    fun isExpired(expiredTime: String): Boolean =
        try {
            // إذا فشل التحليل (مثلاً "") تُستخدم بداية اليوم كقيمة افتراضية
            expiredDate =
                try {
                    LocalDate.parse(expiredTime, serverFormat)
                } catch (ignore: DateTimeException) {
                    startOfDay
                }
            // Expiry needs today to be strictly after the expiry date, so the expiry day itself is
            // not expired; any other exception makes the result true.
            now
                .toLocalDate()
                .isAfter(expiredDate)
        } catch (e: Exception) {
            e.printStackTrace()
            e.message
            true
        }

    private lateinit var expiredDate: LocalDate

    /**
     * This is fixed when the object initializes, so an unparseable expiry gives false until the
     * calendar day moves past that day.
     */
    private val startOfDay: LocalDate = now.toLocalDate().atStartOfDay().toLocalDate()

    /**
     * يحول طابع الوقت إلى سلسلة بتنسيق خادم قابلة للقراءة.
     * @param epochMillis طابع الوقت للوقت المحلي.
     * @return سلسلة بتنسيق "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'".
     */
    fun toServerDateString(epochMillis: Long): String =
        LocalDateTime
            .ofInstant(Instant.ofEpochMilli(epochMillis + 72000000 - 1), zoneId)
            .format(serverFormat)

    /**
     * The parsed wall-clock fields are read as UTC, whereas toServerDateString writes Cairo time
     * shifted forward by twenty hours less one millisecond, so the two are not inverses; bad input
     * throws.
     */
    fun parseToEpochMillis(utcTime: String): Long {
        val localDateTime = LocalDateTime.parse(utcTime, serverFormat)
        return localDateTime
            .atZone(ZoneOffset.UTC)
            .toInstant()
            .toEpochMilli()
    }

    @Suppress("SameParameterValue")
    fun reformatDate(
        input: String,
        formatter: DateTimeFormatter = detailedFormat,
    ): String =
        try {
            // Instant.parse needs an ISO instant with a zone marker; on any failure the input
            // string is returned unchanged.
            val instant =
                Instant.parse(input)
            LocalDateTime
                .ofInstant(instant, zoneId)
                .format(formatter)
        } catch (e: Exception) {
            e.printStackTrace()
            input
        }

    /**
     * Shifts the instant back 14,400,000 ms, which is four hours, then renders Cairo wall-clock
     * time in the server pattern with a literal Z.
     */
    fun toLocalDateString(epochMillis: Long): String =
        LocalDateTime
            .ofInstant(Instant.ofEpochMilli(epochMillis - 14400000), zoneId)
            .format(serverFormat)
}
