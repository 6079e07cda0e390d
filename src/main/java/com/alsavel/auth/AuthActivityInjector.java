/*
 * Hilt component contract that fills the injected fields of an AuthenticationActivity.
 */
package com.alsavel.auth;

public interface AuthActivityInjector {

    void injectAuthenticationActivity(AuthenticationActivity activity);
}
