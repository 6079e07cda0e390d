package com.alsavel.ncedc.ui.more.profile;

/**
 * HiltProfileBaseFragment.inject calls this at most once per fragment, through the object
 * generatedComponent() returns.
 */
public interface ProfileFragmentComponent {
  void injectProfileFragment(ProfileFragment profileFragment);
}
