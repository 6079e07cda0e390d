/*
 * Holds four int constants, which Java inlines as compile-time constants into each class reading
 * them.
 */
package com.alsavel.auth;

public final class AuthIdResourcesQuad {

    public static final int titleId = 2131951764;

    public static final int messageId = 2131951781;

    public static final int buttonId = 2131951912;

    public static final int hintId = 2131951950;

}
