package com.alsavel.auth;

public final class AuthIdResourcesTriple {

    /**
     * Compile-time constants. Java inlines them into callers, so changes need those callers
     * recompiled.
     */
    public static final int primaryId = 2131558428;

    public static final int secondaryId = 2131558483;

    public static final int tertiaryId = 2131558490;
}
