/*
 * Signs in, opens the profile from the more menu and changes the password, first with a wrong
 * current password so that the server's error text shows in the form, then with the right one. The
 * last sign-in, using the new password, checks that the server stored it.
 */
package com.alsavel.ncedc.ui.more.profile

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.alsavel.auth.ui.SignInTestBase
import org.junit.Test
import start.signIn

/** Change password from the profile: the server's answer to a wrong current password, then the change. */
class ChangePasswordTest : SignInTestBase() {
    /**
     * Finds an editable node whose text matches the label, so each input goes to the field with
     * that label.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    @Test
    fun wrongCurrentPasswordShowsServerErrorThenChangeSucceeds() {
        signIn()
        openMore()
        waitForText("أحمد محمود", substring = true)
        tap("أحمد محمود")
        waitForText("الملف الشخصي")
        tap("تغيير كلمة المرور")
        waitForText("كلمة المرور الحالية")
        field("كلمة المرور الحالية").performTextInput("Wrong1234")
        field("كلمة المرور الجديدة").performTextInput("NewPass1!")
        field("تأكيد كلمة المرور الجديدة").performTextInput("NewPass1!")
        tap("تأكيد", false)
        waitForText("كلمة المرور الحالية غير صحيحة")
        // Replacement swaps out the wrong password instead of appending to it; the two
        // new-password fields keep their values.
        field("كلمة المرور الحالية").performTextReplacement("Passw0rd1")
        tap("تأكيد", false)
        waitForText("الملف الشخصي")                                  // back on the profile
        // This sign-in can only succeed if the server now accepts "NewPass1!" for this phone
        // number.
        signIn("01012345678", "NewPass1!")                           // the server took the new password
    }
}
