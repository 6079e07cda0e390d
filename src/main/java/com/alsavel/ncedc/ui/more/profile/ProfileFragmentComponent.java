package com.alsavel.ncedc.ui.more.profile;

/**
 * HiltProfileBaseFragment.inject calls this at most once per fragment, through the object g()
 * returns.
 */
public interface ProfileFragmentComponent {
  void inject(ProfileFragment profileFragment);
}
