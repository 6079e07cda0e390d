/*
 * Hilt component contract that fills the injected fields of a LoginFragment.
 */
package com.alsavel.auth.ui;

public interface LoginFragmentInjector {

    void injectLoginFragment(LoginFragment fragment);
}
