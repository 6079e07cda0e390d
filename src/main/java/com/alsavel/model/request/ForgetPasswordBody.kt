/*
 * Holds a restore type, defaulting to EMAIL, with email and username both empty by default.
 */
package com.alsavel.model.request

data class ForgetPasswordBody(
    val type: RestorePasswordType = RestorePasswordType.EMAIL,
    val email: String = "",
    val username: String = ""
)
