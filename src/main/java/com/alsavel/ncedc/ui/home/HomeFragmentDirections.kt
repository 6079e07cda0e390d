/*
 * Exposes a navigation action that routes from the main fragment back to itself.
 */
package com.alsavel.ncedc.ui.home

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.alsavel.eehc.R

class HomeFragmentDirections {
    companion object {
        fun actionMainFragmentSelf(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mainFragment_self)
    }
}
