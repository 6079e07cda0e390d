package util

/** Text helpers of the form fields (StepToForm, OptionItem). */
object TextUtils2 {
    private const val ARABIC_DIGITS = "٠١٢٣٤٥٦٧٨٩"
    private const val PERSIAN_DIGITS = "۰۱۲۳۴۵۶۷۸۹"

    /** Typed text with Arabic-Indic and Persian digits turned into 0-9. */
    fun normalize(text: String): String = text.map { c ->
        val i = ARABIC_DIGITS.indexOf(c).takeIf { it >= 0 } ?: PERSIAN_DIGITS.indexOf(c)
        if (i >= 0) '0' + i else c
    }.joinToString("")

    /** True for a value that stands for no choice: blank, or the text "null" of a missing input. */
    fun getCycles(value: String): Boolean = value.isBlank() || value == "null"
}
