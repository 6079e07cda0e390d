package com.alsavel.auth.ui

import org.junit.Assert.assertEquals
import org.junit.Test
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onNodeWithText
import start.signIn

/** Log out from the More tab: the logout call carries the token (ending its session), then the token is cleared. */
class LogoutTest : SignInTestBase() {
    @Test
    fun logoutEndsTheSessionThenShellShowsLoggedOut() {
        signIn()
        val token = storedToken()
        openMore()
        waitForText("أحمد محمود", substring = true)
        tap("تسجيل الخروج")
        compose.waitUntil(15_000) { storedToken().isEmpty() && profileStatus(token) == 401 }
        assertEquals("", storedToken())
        assertEquals(401, profileStatus(token))              // the server ended the session of the token sent
        compose.onNodeWithText("القائمة").performClick()
        waitForText("تسجيل الدخول")
        compose.onNodeWithText("تسجيل الخروج").assertDoesNotExist()
    }
}
