package app.login

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The new-password rules of the reset and change-password screens. */
class PasswordRulesTest {
    @Test
    fun strengthNeedsDigitUppercaseSymbolAndNoSpace() {
        assertTrue(isStrongPassword("Secret1!"))
        assertFalse(isStrongPassword("secret1!"))   // no uppercase letter
        assertFalse(isStrongPassword("Secret!!"))   // no digit
        assertFalse(isStrongPassword("Secret11"))   // no symbol
        assertFalse(isStrongPassword("Sec ret1!"))  // whitespace
        assertFalse(isStrongPassword("A1!"))        // too short
    }

    @Test
    fun confirmationMustMatchAndNotBeEmpty() {
        assertTrue(passwordsMatch("Secret1!", "Secret1!"))
        assertFalse(passwordsMatch("Secret1!", "Secret1?"))
        assertFalse(passwordsMatch("", ""))
        assertEquals("كلمة المرور مطلوبة", passwordError(""))
    }
}
