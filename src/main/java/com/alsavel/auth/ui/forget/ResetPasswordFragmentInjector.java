/*
 * Hilt component contract that fills the injected fields of a ResetPasswordFragment.
 */
package com.alsavel.auth.ui.forget;

public interface ResetPasswordFragmentInjector {

    void injectResetPasswordFragment(ResetPasswordFragment fragment);
}
