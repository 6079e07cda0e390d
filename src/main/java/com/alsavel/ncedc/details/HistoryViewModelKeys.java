/*
 * Returns HistoryViewModelName's class-name string after Dagger's null check for provided values.
 */
package com.alsavel.ncedc.details;

public final class HistoryViewModelKeys implements provision.KeyProvider {
    public static String provide() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(HistoryViewModelName.getClassName());
    }
}
