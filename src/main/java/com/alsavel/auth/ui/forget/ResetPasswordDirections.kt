/*
 * Builds the navigation action from the forget screen to password reset, carrying an optional
 * email token in the action's argument bundle.
 */
package com.alsavel.auth.ui.forget

import android.os.Bundle
import androidx.navigation.NavDirections
import com.alsavel.auth.R

class ResetPasswordDirections {

    private data class ToResetPassword(val emailToken: String? = null) : NavDirections {
        override val actionId: Int = R.id.forget_to_resetPassword

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Stored under the key that ResetPasswordFragmentArgs.fromBundle reads; a null
                // token is still written under that key.
                result.putString("emailToken", this.emailToken)
                return result
            }
    }

    companion object ResetPasswordDirectionsFactory {

        fun toResetPassword(emailToken: String? = null): NavDirections = ToResetPassword(emailToken)
    }
}
