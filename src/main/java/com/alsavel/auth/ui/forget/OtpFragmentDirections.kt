/*
 * Builds the navigation directions to the OTP screen. The factory wraps the username in a private
 * NavDirections, which puts it in the arguments bundle under "username" with the toOtpFragment
 * action id.
 */
package com.alsavel.auth.ui.forget

import android.os.Bundle
import androidx.navigation.NavDirections
import com.alsavel.auth.AuthConstants

class OtpFragmentDirections {

    private data class ToOtpFragment(val username: String = "\"\"") : NavDirections {
        override val actionId: Int = AuthConstants.toOtpFragment
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("username", this@ToOtpFragment.username)
            }
    }

    companion object {
        fun toOtpFragment(username: String): NavDirections =
            ToOtpFragment(username)
    }
}
