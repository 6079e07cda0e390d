package com.alsavel.auth.ui

import android.app.Activity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Registration through the server-defined form, reached from the login screen; the new user is signed in. */
class RegisterTest : SignInTestBase() {
    /** The form's text fields in the order of the server's schema (their labels stand above them). */
    private fun fill(vararg values: String) = values.forEachIndexed { i, v ->
        if (v.isNotEmpty()) compose.onAllNodes(hasSetTextAction())[i].performScrollTo().performTextInput(v)
    }

    @Test
    fun newAccountThroughTheServerFormIsSignedIn() {
        val auth = openLoginFromMore()
        tap("إعادة المحاولة", false)
        waitForText("الاسم الأول *")
        fill("سارة", "حسن", "01055555555", "sara@example.com", "29805051234567", "", "NewPass1!")
        tap("انقر هنا للإختيار")
        waitForText("غير مصري")
        compose.onNodeWithText("مصري").performClick()
        tap("التالي", false)
        waitForView(auth, "تم انشاء حساب بنجاح")
        assertEquals(Activity.RESULT_OK, returnToShell(auth))          // the state screen leads back to login, signed in
        assertTrue(storedToken().isNotEmpty())
        compose.onNodeWithText("القائمة").performClick()
        waitForText("سارة حسن", substring = true)
    }
}
