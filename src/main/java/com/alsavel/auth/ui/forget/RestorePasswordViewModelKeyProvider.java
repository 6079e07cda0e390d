/*
 * Returns RestorePasswordViewModelName's class-name string as a provided key; Dagger's check
 * rejects a null value.
 */
package com.alsavel.auth.ui.forget;

import provision.KeyProvider;

public final class RestorePasswordViewModelKeyProvider implements KeyProvider {

    public static String provide() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(RestorePasswordViewModelName.viewModelClassName());
    }
}
