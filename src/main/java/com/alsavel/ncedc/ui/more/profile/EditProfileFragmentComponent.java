package com.alsavel.ncedc.ui.more.profile;

/**
 * 编辑信息页面的组件
 *
 */
public interface EditProfileFragmentComponent {
  /**
   * HiltEditProfileBase.inject calls this at most once per fragment, through the object
   * generatedComponent() returns.
   */
  void injectEditProfileFragment(EditProfileFragment editProfileFragment);
}
