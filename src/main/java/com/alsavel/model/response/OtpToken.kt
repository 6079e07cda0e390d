package com.alsavel.model.response

import androidx.annotation.Keep

/**
 * Answer of a valid reset code: the token that authorises the password reset.
 */
@Keep
data class OtpToken(
    val token: String = ""
)
