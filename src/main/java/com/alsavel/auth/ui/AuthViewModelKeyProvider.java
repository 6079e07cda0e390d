package com.alsavel.auth.ui;

import keys.KeyFactory;
import provision.KeyProvider;

public final class AuthViewModelKeyProvider implements KeyProvider {

    /**
     * The key is derived from the class-name string, so it changes whenever that string changes.
     */
    public static String viewModelKey() {
        return KeyFactory.make(AuthViewModelName.viewModelClassName());
    }
}
