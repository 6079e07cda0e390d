package com.alsavel.ncedc.ui.more.profile;

/**
 * HiltChangePassBaseFragment.inject calls this at most once per fragment, through the object g()
 * returns.
 */
public interface ChangePassFragmentComponent {
  void inject(ChangePassFragment changePassFragment);
}
