/*
 * Checks form input against a Schema in two separate ways. validateRange compares a number's
 * value, or another input's length, with min and max. validateRegex tests the text against the
 * pattern that regExp selects. Both return ValidationResult.Valid with the data, an optional
 * message and an isValid flag, and callers combine the two results themselves.
 */
package form

import android.util.Patterns
import com.alsavel.model.Schema
import com.alsavel.model.types.RegExpType
import com.alsavel.model.types.ResponseType

fun Schema.validateRange(
    input: String,
): ValidationResult.Valid {
    val min = this.min
    val max = this.max

    // Numeric fields are checked by value, all other fields by input length
    val size = if (type == ResponseType.Number) {
        // Text that is not a number gives null here, and the first branch below then accepts it as
        // valid.
        input.toLongOrNull()
    } else {
        input.length.toLong()
    }
    var message = if (type == ResponseType.Number) {
        "يجب أن تتراوح القيمة بين $min و  $max"
    } else {
        "يجب أن يتراوح عدد المدخلات بين $min و  $max"
    }

    return when {

        size == null ->
            ValidationResult.Valid(input, null, true)
        // Example: with min = max = 5, a length of 5 is valid and a length of 4 is invalid; both
        // keep the input and the equality message.
        min != null && max != null && min == max -> ValidationResult.Valid(
            input,
            " $label يجب أن يساوي $min  ",
            size == min
        )
        min != null && max != null -> {
            // Both bounds are inclusive: with min 2 and max 10, a size of 10 passes. On failure,
            // data is cleared to "".
            if ((min..max).contains(size)) {
                ValidationResult.Valid(input, null, true)
            } else {
                ValidationResult.Valid("", message, false)
            }
        }
        // A single bound only rejects values on its wrong side; everything else falls through to
        // the else branch and is valid.
        min != null && size < min && max == null -> {
            message = "يجب أن يكون ع الأقل $min "
            ValidationResult.Valid("", message, false)
        }
        max != null && size > max && min == null -> {
            message = "يجب أن يكون ع الأكثر $max "
            ValidationResult.Valid("", message, false)
        }
        // With no bounds the input is valid, but a reminder message is still attached.
        min == null && max == null ->
            ValidationResult.Valid(input, " تأكد من صحة$label", true)
        else ->
            ValidationResult.Valid(input, null, true)
    }
}

fun Schema.validateRegex(input: String): ValidationResult.Valid {
    // A null regExp falls back to Other, which always passes.
    val regExp = this.regExp ?: RegExpType.Other
    var message = customRegexError
    // A missing custom pattern becomes an empty regex, which matches only empty input.
    var pattern = customRegexValue ?: ""
    return when (regExp) {
        RegExpType.Email -> ValidationResult.Valid(
            input,
            message,
            Patterns.EMAIL_ADDRESS.matcher(input).matches()
        )
        // Phone checks use a fixed message instead of customRegexError.
        RegExpType.PhoneNumber -> ValidationResult.Valid(
            input,
            "تأكد من صحة $label ",
            Patterns.PHONE.matcher(input).matches()
        )
        RegExpType.Password -> ValidationResult.Valid(
            input,
            message,
            input.matches(pattern.toRegex())
        )
        RegExpType.NationalId -> ValidationResult.Valid(
            input,
            message,
            input.matches("^[0-9]{1,15}\$".toRegex())
        )
        RegExpType.Number -> ValidationResult.Valid(
            input,
            null,
            input.length > 0 && input.matches("^[0-9]+\$".toRegex())
        )
        RegExpType.CustomRegEx -> ValidationResult.Valid(
            input,
            message,
            (input.length > 0 && input.matches(pattern.toRegex()))
        )

        RegExpType.Other -> ValidationResult.Valid(
            input,
            "",
            true
        )
        RegExpType.TextWithoutSpaces -> ValidationResult.Valid(
            input,
            message,
            input.none { it.isWhitespace() }
        )
    }
}
