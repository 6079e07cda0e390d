package com.alsavel.ncedc.details;

public final class HistoryViewModelKeys implements keys.KeyProvider {
    /**
     * The key is the view model class name, checked to be non-null.
     */
    public static String getKey() {
        return checks.NullChecks.checkNotNull(HistoryViewModelName.getClassName());
    }
}
