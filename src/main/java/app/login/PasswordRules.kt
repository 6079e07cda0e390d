package app.login

import java.util.regex.Pattern

/**
 * Password validation rules and their error messages.
 */
fun passwordError(password: String): String {
    return strengthRuleError(password)
}

fun isStrongPassword(password: String): Boolean {
    // True if the password matches the strength pattern
    return matchesPasswordPattern(password)
}

fun isNotEmpty(password: String): Boolean {
    // Validator for required-only checks
    return hasLength(password)
}

fun passwordsMatch(password: String, confirmation: String): Boolean {
    return passwordsMatchAndNotEmpty(password, confirmation)
}

fun mismatchError(): String = mismatchMessage()

fun requiredError(password: String): String = requiredMessage(password)

/* -------------------------
   Internal helpers
   ------------------------- */

/**
 * Strength rule checked by matchesPasswordPattern:
 * - At least 4 chars
 * - Must contain a digit
 * - Must contain an uppercase letter
 * - Must contain at least one of @#$%^&+=!.
 * - No whitespace
 */
private fun strengthRuleError(password: String): String {
    // Returns the strength message for any non-empty input, valid or not; callers decide when to
    // show it.
    return if (password.isEmpty())
        "كلمة المرور مطلوبة"
    else
        "كلمة المرور يجب أن تكون ٨ أحرف أو أكثر ولا تزيد عن ١٥ حرف باستعمال مزيج من الأحرف والأرقام"
}

private fun matchesPasswordPattern(password: String): Boolean {
    // Every lookahead must hold: a digit, an uppercase letter, one listed symbol, and no
    // whitespace anywhere; then four or more chars. "Ab1!" passes, "ab1!" and "Ab1 !" fail.
    val pattern = "^(?=.*[0-9])(?=.*[A-Z])(?=.*[@#\$%^&+=!.])(?=\\S+$).{4,}$"
    val regex = Pattern.matches(pattern, password)
    return regex
}

private fun hasLength(password: String): Boolean {
    val isNotEmpty = password.isNotEmpty()
    return isNotEmpty
}

/**
 * Two empty strings are equal but still count as a mismatch.
 */
private fun passwordsMatchAndNotEmpty(password: String, confirmation: String): Boolean {
    val notEmpty = password.isNotEmpty()
    val equals = (password == confirmation)
    return notEmpty && equals
}

private fun mismatchMessage(): String = "كلمة المرور غير متطابقة"

private fun requiredMessage(password: String): String = "كلمة المرور مطلوبة"
