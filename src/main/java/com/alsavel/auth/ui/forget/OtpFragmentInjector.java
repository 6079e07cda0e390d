/*
 * Hilt component contract that fills the injected fields of an OtpFragment.
 */
package com.alsavel.auth.ui.forget;

public interface OtpFragmentInjector {

    void injectOtpFragment(OtpFragment fragment);
}
