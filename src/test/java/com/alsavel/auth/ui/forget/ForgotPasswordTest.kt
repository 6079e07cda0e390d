package com.alsavel.auth.ui.forget

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.alimuzaffar.lib.pin.PinEntryEditText
import com.alsavel.auth.R
import com.alsavel.auth.ui.SignInTestBase
import org.junit.Test
import start.signIn

/** Forgot password from the login screen's "reset" button, by SMS: code (a wrong one first), new password, success. */
class ForgotPasswordTest : SignInTestBase() {
    @Test
    fun smsCodeThenNewPasswordSetsIt() {
        val auth = openLoginFromMore()
        tap("إعادة تعيين")
        waitForText("رسالة هاتفية")
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.RadioButton))[1].performClick()                 // the SMS radio button
        compose.onNode(hasSetTextAction() and hasText("رقم الموبايل")).performTextInput("01012345678")
        tap("إرسال", false)
        waitForText("تم إرسال كود التأكيد على هذا الرقم  01012345678")      // the phone of step 1
        val code = backend.lastResetCode("01012345678")!!
        fun enterPin(pin: String) = auth.onActivity { it.findViewById<PinEntryEditText>(R.id.otpView)!!.run { setText(""); setText(pin) } }
        enterPin(if (code == "000000") "111111" else "000000")
        tap("تأكيد", false)
        waitForText("الكود غير صحيح")
        enterPin(code)
        tap("تأكيد", false)
        waitForText("تأكيد كلمة المرور الجديدة")
        typeInto("كلمة المرور الجديدة", "NewPass1!")
        typeInto("تأكيد كلمة المرور الجديدة", "NewPass1!")
        tap("تأكيد", false)
        waitForView(auth, "تم تعيين كلمة المرور بنجاح")
        signIn("01012345678", "NewPass1!")                                   // the server took the new password
    }
}
