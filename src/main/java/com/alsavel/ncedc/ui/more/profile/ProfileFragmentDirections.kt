/*
 * Builds the NavDirections for leaving the profile screen to edit the profile or to change the
 * password. Each is an action with no arguments.
 */
package com.alsavel.ncedc.ui.more.profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alsavel.eehc.R

/**
 * The private constructor leaves the companion functions as the only way to use this class.
 */
class ProfileFragmentDirections private constructor() {
    companion object {
        fun toEditProfileFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.to_editProfileFragment)

        fun toChangePassFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.to_changePassFragment)
    }
}
