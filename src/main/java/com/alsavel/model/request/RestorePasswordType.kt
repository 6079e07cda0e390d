package com.alsavel.model.request

/**
 * How the reset code is sent: by e-mail or by SMS. Sent as the "type" value, spelled as the
 * constant names.
 */
enum class RestorePasswordType {
    EMAIL,
    SMS
}
