package com.alsavel.ncedc.ui.home;

/**
 * HiltHomeBaseFragment.inject calls this at most once per fragment, through the object g()
 * returns.
 */
public interface HomeFragmentComponent {
  void inject(HomeFragment homeFragment);
}
