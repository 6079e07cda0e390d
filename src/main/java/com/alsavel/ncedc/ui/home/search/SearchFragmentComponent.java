package com.alsavel.ncedc.ui.home.search;

/**
 * HiltSearchBaseFragment.inject calls this at most once per fragment, through the object
 * generatedComponent() returns.
 */
public interface SearchFragmentComponent {
  void injectSearchFragment(SearchFragment searchFragment);
}
