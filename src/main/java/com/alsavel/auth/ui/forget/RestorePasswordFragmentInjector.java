/*
 * Hilt component contract that fills the injected fields of a RestorePasswordFragment.
 */
package com.alsavel.auth.ui.forget;

public interface RestorePasswordFragmentInjector {

    void injectRestorePasswordFragment(RestorePasswordFragment fragment);
}
