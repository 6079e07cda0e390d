/*
 * Robolectric tests of password reset, started from the login screen reached through the More tab.
 * requestSmsCode picks the SMS way, sends the phone number and waits for the code screen. enterPin
 * writes straight into the OTP view. setNewPassword fills both password fields, waits for the
 * success view, then signs in with the new password. Codes and reset links are read from the test
 * backend, so no message is really sent.
 */
package com.alsavel.auth.ui.forget

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.test.core.app.ActivityScenario
import androidx.lifecycle.Lifecycle
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.performTextInput
import com.alimuzaffar.lib.pin.PinEntryEditText
import com.alsavel.auth.R
import com.alsavel.auth.ui.SignInTestBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import start.signIn

/** Forgot password from the login screen's "reset" button: by e-mail, then its link; by SMS: code (a wrong one first), new password, success. */
class ForgotPasswordTest : SignInTestBase() {
    private fun requestSmsCode(): ActivityScenario<Activity> = openLoginFromMore().also {
        tap("إعادة تعيين")
        waitForText("رسالة هاتفية")
        // Choosing the second radio button brings up the phone-number field that is filled next.
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.RadioButton))[1].performClick()
        compose.onNode(hasSetTextAction() and hasText("رقم الموبايل")).performTextInput("01012345678")
        tap("إرسال", false)
        waitForText("تم إرسال كود التأكيد على هذا الرقم  01012345678")      // the phone of step 1
    }

    /** Types the code as a person does: the wrong one is deleted before the next is typed. */
    private fun enterPin(auth: ActivityScenario<Activity>, pin: String) =
        auth.onActivity { it.findViewById<PinEntryEditText>(R.id.otpView)!!.run { setText(""); setText(pin) } }

    /** The new-password screen: the password twice, confirmed; the server then takes it for [username]. */
    private fun setNewPassword(auth: ActivityScenario<Activity>, username: String) {
        waitForText("تأكيد كلمة المرور الجديدة")
        typeInto("كلمة المرور الجديدة", "NewPass1!")
        typeInto("تأكيد كلمة المرور الجديدة", "NewPass1!")
        tap("تأكيد", false)
        waitForView(auth, "تم تعيين كلمة المرور بنجاح")
        signIn(username, "NewPass1!")
    }

    @Test
    fun emailRequestAsksToCheckTheMailThenItsLinkSetsTheNewPassword() {
        openLoginFromMore()
        tap("إعادة تعيين")
        waitForText("رسالة هاتفية")
        // onNode demands a single match, so the only text field on this screen takes the e-mail
        // address.
        compose.onNode(hasSetTextAction()).performTextInput("ahmed@example.com")
        tap("إرسال", false)
        waitForText("رقم الموبايل أو البريد الإلكتروني")                   // back on the login screen
        // The toast is checked once the login screen is back.
        assertEquals("يرجي التحقق من بريدك الالكتروني", ShadowToast.getTextOfLatestToast())
        val link = Uri.parse(backend.lastResetLink("ahmed@example.com"))      // the e-mail's link, opened on the phone
        // The link opens as an ACTION_VIEW intent limited to this app's package, so one of the
        // app's own activities takes it. Adding the scenario to launched keeps it with the test's
        // other scenarios.
        val auth = ActivityScenario.launch<Activity>(Intent(Intent.ACTION_VIEW, link).setPackage(context.packageName)).also { launched += it }
        setNewPassword(auth, "ahmed@example.com")
    }

    @Test
    fun smsCodeThenNewPasswordSetsIt() {
        val auth = requestSmsCode()
        val code = backend.lastResetCode("01012345678")!!
        // The wrong code is six digits that differ from the real one: 111111 when the code is
        // 000000, otherwise 000000.
        enterPin(auth, if (code == "000000") "111111" else "000000")
        tap("تأكيد", false)
        waitForText("الكود غير صحيح")
        enterPin(auth, code)
        tap("تأكيد", false)
        setNewPassword(auth, "01012345678")
    }

    @Test
    fun theNewPasswordIsStillSetAfterATripToTheBackground() {
        val auth = requestSmsCode()
        enterPin(auth, backend.lastResetCode("01012345678")!!)
        tap("تأكيد", false)
        waitForText("تأكيد كلمة المرور الجديدة")
        auth.moveToState(Lifecycle.State.CREATED)                              // another app in front
        // Once it is back in front after stopping, the same new-password screen must still be able
        // to set the password.
        auth.moveToState(Lifecycle.State.RESUMED)
        setNewPassword(auth, "01012345678")
    }

    @Test
    fun resendWithinTheCooldownIsRefusedAndAnExpiredCodeIsReported() {
        val auth = requestSmsCode()
        // Asking for a resend straight after the first code falls inside the cooldown, so the
        // server refuses it.
        tap("إعادة الإرسال", false)
        waitForText("لا يمكن إرسال الكود حالياً, انتظر قليلاً")
        // After that refusal the resend button stays disabled.
        compose.onNode(hasText("إعادة الإرسال") and hasClickAction()).assertIsNotEnabled()
        val code = backend.lastResetCode("01012345678")!!
        backend.clock = { System.currentTimeMillis() + 11 * 60_000 }          // the code lives 10 minutes
        // With the backend's clock 11 minutes ahead, the correct code is now past its lifetime.
        // Confirming it must report expiry, not a wrong code.
        enterPin(auth, code)
        tap("تأكيد", false)
        waitForText("انتهت صلاحية الكود")
    }
}
