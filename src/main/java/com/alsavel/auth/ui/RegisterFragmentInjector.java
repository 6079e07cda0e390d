/*
 * Hilt component contract that fills the injected fields of a RegisterFragment.
 */
package com.alsavel.auth.ui;

public interface RegisterFragmentInjector {

    void injectRegisterFragment(RegisterFragment fragment);
}
