/*
 * Returns AuthViewModelName's class-name string as a provided key; Dagger's check rejects a null
 * value.
 */
package com.alsavel.auth.ui;

import provision.KeyProvider;

public final class AuthViewModelKeyProvider implements KeyProvider {

    public static String provide() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AuthViewModelName.viewModelClassName());
    }
}
