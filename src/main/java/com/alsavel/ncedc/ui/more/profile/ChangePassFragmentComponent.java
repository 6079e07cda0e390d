package com.alsavel.ncedc.ui.more.profile;

/**
 * HiltChangePassBaseFragment.inject calls this at most once per fragment, through the object
 * generatedComponent() returns.
 */
public interface ChangePassFragmentComponent {
  void injectChangePassFragment(ChangePassFragment changePassFragment);
}
