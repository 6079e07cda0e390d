/*
 * Builds the navigation action from splash to main as argument-free NavDirections.
 */
package com.alsavel.ncedc.ui.splash

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alsavel.eehc.R

public class SplashFragmentDirections private constructor() {
  public companion object {
    public fun toMainFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_splashFragment_to_mainFragment)
  }
}
