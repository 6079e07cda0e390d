/*
 * Reads the reset screen's navigation arguments back from a Bundle, using the same key that
 * ResetPasswordDirections writes.
 */
package com.alsavel.auth.ui.forget

import android.os.Bundle
import androidx.navigation.NavArgs

data class ResetPasswordFragmentArgs(
    val emailToken: String? = null,
) : NavArgs {

    companion object ResetPasswordFragmentArgsFactory {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ResetPasswordFragmentArgs {
            bundle.classLoader = ResetPasswordFragmentArgs::class.java.classLoader
            // A missing key and a stored null both yield a null emailToken.
            val emailToken = when {
                bundle.containsKey("emailToken") -> bundle.getString("emailToken")
                else -> null
            }
            return ResetPasswordFragmentArgs(emailToken)
        }
    }
}
