package com.alsavel.auth.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import app.settings.PrefStoreImpl
import di.module.NetworkModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import start.AppTest
import start.Screen
import start.clearStore
import start.dismissAlerts
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * Sign-in as the shell reaches it: the More tab's login card starts AuthenticationActivity (AuthResultContract);
 * Robolectric records the start, so the test launches that intent and hands its result back to the shell.
 */
abstract class SignInTestBase : AppTest() {
    lateinit var main: ActivityScenario<Activity>
    private var request: Intent? = null

    @Before
    fun clean() = clearStore()

    fun store() = PrefStoreImpl(NetworkModule().provideGson(), context)
    fun storedToken(): String = runBlocking { store().accessTokenFlow.first().orEmpty() }

    /** The status the stand-in answers GET /api/customer/{id} with this token. */
    fun profileStatus(token: String?, id: String = "acc-ahmed"): Int =
        (URL("${backend.baseUrl}/api/customer/$id").openConnection() as HttpURLConnection)
            .apply { setRequestProperty("Authorization", token.orEmpty()) }.responseCode

    /** Scrolls to [text] and clicks it (the bottom bar lies over the lower rows of the More tab, so the click action is used). */
    fun tap(text: String, substring: Boolean = true) =
        compose.onNodeWithText(text, substring = substring).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)

    fun openMore() = launchToHome().also {
        main = it
        dismissAlerts()
        compose.onNodeWithText("القائمة").performClick()
        waitForText("1.4.2-version")
    }

    fun openLoginFromMore(): ActivityScenario<Activity> {
        openMore()
        tap("تسجيل الدخول")
        main.onActivity { request = shadowOf(it).nextStartedActivityForResult.intent }
        return ActivityScenario.launchActivityForResult<Activity>(request!!).also { launched += it; waitForText("رقم الموبايل أو البريد الإلكتروني") }
    }

    fun typeInto(label: String, text: String) = compose.onNode(hasSetTextAction() and hasText(label)).performTextInput(text)

    /** Replaces what the fields hold: after a refused login they may still hold the last try, or be rebuilt empty. */
    fun submitLogin(username: String, password: String) {
        compose.onNode(hasSetTextAction() and hasText("رقم الموبايل أو البريد الإلكتروني")).performTextReplacement(username)
        compose.onNode(hasSetTextAction() and hasText("كلمة المرور")).performTextReplacement(password)
        compose.onAllNodes(hasText("تسجيل الدخول") and hasClickAction()).onLast().performClick()
    }

    /** Waits (letting the app draw its frames) until [text] is shown by the views of the sign-in screens. */
    fun waitForView(auth: ActivityScenario<Activity>, text: String) =
        compose.waitUntil(30_000) { var seen = false; auth.onActivity { seen = text in Screen.texts(it) }; seen }

    /** Waits for the sign-in screens to finish and gives their result to the shell. */
    fun returnToShell(auth: ActivityScenario<Activity>): Int {
        Screen.idleUntil(30_000) {                         // the looper's clock moves on too (the state screen waits 3 s)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); auth.state == Lifecycle.State.DESTROYED
        }
        val result = auth.result
        main.onActivity { shadowOf(it).receiveResult(request, result.resultCode, result.resultData) }
        return result.resultCode
    }
}
