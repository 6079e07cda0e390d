package com.alsavel.auth;

public final class AuthIdResourcesTriple {

    /**
     * Layout ids; tertiaryId is the auth state screen. Compile-time constants, so Java inlines them
     * into callers and changes need those callers recompiled.
     */
    public static final int primaryId = 2131558428;

    public static final int secondaryId = 2131558483;

    public static final int tertiaryId = R.layout.fragment_auth_state;
}
