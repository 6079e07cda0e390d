package app.form

// Reads the number in a message after its first word; 1 when no number is found.
private fun parseCountPrefix(value: String?): Int {
    // Null or empty input yields 0, while a message with no digits after its first word yields 1.
    if (value.isNullOrEmpty()) return 0

    // Drop the first word, then keep only the digits of what is left
    val indexOfFirstSpace = value.indexOf(" ")
    val countStringRaw = value.substring(0, indexOfFirstSpace)

    // Every occurrence of the first word is removed, and all remaining digits are joined, so "You
    // must specify at least 3 values" gives 3.
    val removeCountStringRaw = value.replace(countStringRaw, "")
    val firstSpaceRemoved = removeCountStringRaw.replace(Regex("[^0-9]"), "")

    val count: Int = firstSpaceRemoved.toIntOrNull() ?: 1
    return count
}

/**
 * مساعد لتحويل رسائل التحقق الإنجليزية المعروفة إلى رسائل عربية.
 */
fun String.localizeMessage(name: String = ""): String {
    return when {
        contains("is required", ignoreCase = true) ->
            "هذا الحقل مطلوب"

        // The first matching branch wins, so "password is invalid" must stay above the broader "is
        // invalid".
        contains("You must specify at least", ignoreCase = true) ->
            "الرجاء إدخال على الاقل ${parseCountPrefix(this)} قيمة"

        contains("password is invalid", ignoreCase = true) ->
            "كلمة المرور يجب ان تكون مكونه من ٨ احرف متضمنه ارقام وحروف كبيرة"

        contains("is invalid", ignoreCase = true) ->
            "$name غير صحيح"

        contains("cannot exceed", ignoreCase = true) ->
            "يجب أن يكون أقل من ${parseCountPrefix(this)} أحرف"

        contains("must be at least", ignoreCase = true) ->
            "يجب أن يكون أكثر من ${parseCountPrefix(this)} أحرف"

        contains("already exists", ignoreCase = true) ->
            "هذا $name موجود مسبقًا"

        else -> this // عرض الرسالة الأصلية في حال لم تتم مطابقة النمط
    }
}
