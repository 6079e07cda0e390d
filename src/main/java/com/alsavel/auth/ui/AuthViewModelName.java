/*
 * Returns the fully qualified AuthViewModel class name as a fixed string.
 */
package com.alsavel.auth.ui;

public final class AuthViewModelName {

    public static String viewModelClassName() {
        return "com.alsavel.auth.ui.AuthViewModel";
    }
}
