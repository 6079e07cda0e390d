/*
 * Holds one compile-time int constant, which Java inlines into its readers.
 */
package com.alsavel.auth;

public final class AuthIdResourcesSingle {

    public static final int idValue = 2131099713;
}
