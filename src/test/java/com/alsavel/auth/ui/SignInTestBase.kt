package com.alsavel.auth.ui

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import org.robolectric.Shadows.shadowOf
import start.AppTest
import start.Screen
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/**
 * Sign-in as the shell reaches it: the More tab's login card starts AuthenticationActivity (AuthResultContract);
 * Robolectric records the start, so the test launches that intent and hands its result back to the shell.
 */
abstract class SignInTestBase : AppTest() {
    lateinit var main: ActivityScenario<Activity>
    private var request: Intent? = null

    /** Backend log lines (method path -> status) since the start of the test. */
    private val out = ByteArrayOutputStream().also { val sys = System.out; System.setOut(PrintStream(TeeStream(sys, it), true)) }
    fun backendLog(): String = out.toString(Charsets.UTF_8)

    fun openLoginFromMore(): ActivityScenario<Activity> {
        main = launchToHome()
        compose.onNodeWithText("القائمة").performClick()
        waitForText("تسجيل الدخول")
        compose.onNodeWithText("تسجيل الدخول").performClick()
        main.onActivity { request = shadowOf(it).nextStartedActivityForResult.intent }
        return ActivityScenario.launchActivityForResult<Activity>(request!!).also { waitForText("رقم الموبايل أو البريد الإلكتروني") }
    }

    fun typeInto(label: String, text: String) = compose.onNode(hasSetTextAction() and hasText(label)).performTextInput(text)

    fun submitLogin(username: String, password: String) {
        typeInto("رقم الموبايل أو البريد الإلكتروني", username)
        typeInto("كلمة المرور", password)
        compose.onAllNodes(hasText("تسجيل الدخول") and hasClickAction()).onLast().performClick()
    }

    /** Waits for the sign-in screens to finish and gives their result to the shell. */
    fun returnToShell(auth: ActivityScenario<Activity>): Int {
        Screen.idleUntil { auth.state == Lifecycle.State.DESTROYED }
        val result = auth.result
        main.onActivity { shadowOf(it).receiveResult(request, result.resultCode, result.resultData) }
        return result.resultCode
    }

    private class TeeStream(val a: java.io.OutputStream, val b: java.io.OutputStream) : java.io.OutputStream() {
        override fun write(c: Int) { a.write(c); synchronized(b) { b.write(c) } }
        override fun write(buf: ByteArray, off: Int, len: Int) { a.write(buf, off, len); synchronized(b) { b.write(buf, off, len) } }
    }
}
