package com.alsavel.model.request

/**
 * The 6-digit reset code and the e-mail or phone number it was sent to.
 */
data class ResetPasswordOTPBody(
    val code: String,
    val username: String
)
