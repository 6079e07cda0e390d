package com.alsavel.ncedc.ui.more;

/**
 * HiltMoreBaseFragment.inject calls this at most once per fragment, through the object
 * generatedComponent() returns.
 */
public interface MoreFragmentComponent {
  void injectMoreFragment(MoreFragment moreFragment);
}
