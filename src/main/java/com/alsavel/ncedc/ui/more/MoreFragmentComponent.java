package com.alsavel.ncedc.ui.more;

/**
 * HiltMoreBaseFragment.inject calls this at most once per fragment, through the object g()
 * returns.
 */
public interface MoreFragmentComponent {
  void inject(MoreFragment moreFragment);
}
