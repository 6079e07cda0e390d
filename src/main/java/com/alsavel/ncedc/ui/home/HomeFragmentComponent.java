package com.alsavel.ncedc.ui.home;

/**
 * HiltHomeBaseFragment.inject calls this at most once per fragment, through the object
 * generatedComponent() returns.
 */
public interface HomeFragmentComponent {
  void injectHomeFragment(HomeFragment homeFragment);
}
