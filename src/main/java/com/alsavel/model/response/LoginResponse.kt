package com.alsavel.model.response

import androidx.annotation.Keep
import com.alsavel.model.core.ApiResponse

/**
 * Answer of login and of registration: the session token, the account id and its profile.
 * accessToken is token under the name the token store reads, so a token cached on its own (the
 * reset-password token, a deep-link token) is sent as the Authorization header too. It has no
 * backing field, so Gson neither writes nor reads it.
 */
@Keep
data class LoginResponse(
    val token: String = "",
    val userId: String = "",
    val profile: Profile? = null
) : ApiResponse {
    val accessToken: String?
        get() = token.ifEmpty { null }
}
