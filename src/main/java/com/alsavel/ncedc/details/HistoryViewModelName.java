/*
 * Returns the fully qualified HistoryViewModel class name as a string.
 */
package com.alsavel.ncedc.details;

public final class HistoryViewModelName {
    public static String getClassName()
    {
        return "com.alsavel.ncedc.details.HistoryViewModel";
    }
}
