/*
 * Returns the fully qualified RestorePasswordViewModel class name as a fixed string.
 */
package com.alsavel.auth.ui.forget;

public final class RestorePasswordViewModelName {

    public static String viewModelClassName() {
        return "com.alsavel.auth.ui.forget.RestorePasswordViewModel";
    }
}
