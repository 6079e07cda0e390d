/*
 * Login credentials pair; both fields lack defaults, so callers supply each.
 */
package com.alsavel.model.request

data class LoginRequest(
    val username: String,
    val password: String
)
