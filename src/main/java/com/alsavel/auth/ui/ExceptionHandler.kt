/*
 * Builds action-only navigation directions to the login and home destinations, using action ids
 * from AuthConstants.
 */
package com.alsavel.auth.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alsavel.auth.AuthConstants

class ExceptionHandler {

    companion object {
        fun toLogin(): NavDirections = ActionOnlyNavDirections(AuthConstants.actionToLogin)
        fun toHome(): NavDirections = ActionOnlyNavDirections(AuthConstants.actionToHome)
    }

}
