package com.alsavel.ncedc.ui.home.search;

/**
 * HiltSearchBaseFragment.inject calls this at most once per fragment, through the object g()
 * returns.
 */
public interface SearchFragmentComponent {
  void inject(SearchFragment searchFragment);
}
