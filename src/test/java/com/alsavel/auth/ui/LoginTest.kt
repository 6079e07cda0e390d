package com.alsavel.auth.ui

import android.app.Activity
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Log in from the More tab's card: a wrong password shows the error; then the token is stored and sent. */
class LoginTest : SignInTestBase() {
    @Test
    fun wrongPasswordShowsErrorThenPhoneLoginSignsInTheShell() {
        val auth = openLoginFromMore()
        submitLogin("01012345678", "wrong-pass")
        waitForText("تأكد من رقم الموبايل و كلمة المرور وحاول مرة أخرى")
        submitLogin("01012345678", "Passw0rd1")   // no Play services: saving the credential is skipped quietly
        assertEquals(Activity.RESULT_OK, returnToShell(auth))
        assertTrue(storedToken().isNotEmpty())
        waitForText("أحمد محمود \uD83D\uDC4B")                   // the home greeting (the shell is back on its first tab)
        compose.onNodeWithText("القائمة").performClick()
        waitForText("أحمد محمود", substring = true)
        tap("الإشعارات")                                   // a list the server gives only with the stored token
        waitForText("توصيل تيار كهربائي جديد:", substring = true)
    }

    @Test
    fun loginButtonEnabledOnlyForAPhoneOrEmailAndAPassword() {
        openLoginFromMore()
        val button = compose.onAllNodes(hasText("تسجيل الدخول") and hasClickAction()).onLast()
        button.assertIsNotEnabled()
        typeInto("رقم الموبايل أو البريد الإلكتروني", "ahmed@")
        typeInto("كلمة المرور", "x")
        button.assertIsNotEnabled()
        typeInto("رقم الموبايل أو البريد الإلكتروني", "example.com")
        button.assertIsEnabled()
    }
}
