/*
 * Tests of the profile screen: opening it from the menu by the user's name, sending the e-mail
 * verification mail twice, and editing the name. openProfile signs in, launches home, clears the
 * alerts and returns the scenario, so a test can act on the activity later. The store is cleared
 * before each test.
 */
package com.alsavel.ncedc.ui.more.profile

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.activity.ComponentActivity
import org.junit.Test
import start.AppTest
import start.clearStore
import org.junit.Before
import start.dismissAlerts
import start.signIn

/** The profile screen (user data, e-mail verification) and editing the profile. */
class ProfileTest : AppTest() {
    @Before
    fun clean() = clearStore()

    /**
     * signIn runs before the app is launched, and let then carries on with the launch; the name is
     * matched by substring because the menu shows it together with other text.
     */
    private fun openProfile(user: String, password: String, name: String) = signIn(user, password).let {
        val scenario = launchToHome()
        dismissAlerts()
        compose.onNodeWithText("القائمة").performClick()
        waitForText(name, substring = true)
        compose.onNodeWithText(name, substring = true).performClick()
        waitForText("الملف الشخصي")
        scenario
    }

    @Test
    fun verificationBannerSendsTheMailThenReportsTheServerError() {
        openProfile("01198765432", "Mona12345", "منى علي")
        compose.onNodeWithText("29505051234567", substring = true).assertExists()
        compose.onNodeWithText("برجاء تأكيد البريد الإلكتروني").performClick()
        waitForText("تم الارسال بنجاح")
        // The success message goes away on its own; waiting for that keeps the second tap's result
        // from being confused with the first message.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("تم الارسال بنجاح").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("برجاء تأكيد البريد الإلكتروني").performClick()   // verified now: the server refuses
        waitForText("البريد الإلكتروني مفعل بالفعل")
    }

    @Test
    fun editProfileSendsTheFormAndShowsTheNewName() {
        val scenario = openProfile("01012345678", "Passw0rd1", "أحمد محمود")
        compose.onNodeWithContentDescription("Edit Profile").performClick()
        waitForText("أحمد")
        compose.onNodeWithText("محمود").assertExists()
        // Only the first-name field is replaced; the last name stays "محمود".
        compose.onNodeWithText("أحمد").performTextReplacement("خالد")
        compose.onNodeWithText("التالي").performScrollTo().performClick()
        waitForText("تم تعديل ملفك الشخصي", substring = true)
        // The return to the profile after saving gets a longer timeout.
        waitForText("الملف الشخصي", timeoutMs = 15_000)
        waitForText("خالد", substring = true)
        // Going back from the profile reaches the menu, identified by its version label, which
        // must now show the joined new name "خالد محمود".
        scenario.onActivity { (it as ComponentActivity).onBackPressedDispatcher.onBackPressed() }
        waitForText("1.4.2-version")
        waitForText("خالد محمود", substring = true)
    }
}
