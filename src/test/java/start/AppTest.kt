package start

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.coroutines.ContinuationInterceptor

/**
 * Base of the job tests: a fresh backend stand-in on 127.0.0.1 that the app is pointed at (eehc.baseUrl), and the app
 * launched from its manifest's launcher entry as a phone launches it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val compose: ComposeTestRule = createEmptyComposeRule()

    val backend = Backend().also { it.start(); System.setProperty("eehc.baseUrl", it.baseUrl) }

    val context: Context get() = ApplicationProvider.getApplicationContext()

    internal val launched = mutableListOf<ActivityScenario<Activity>>()

    /** Closes the launched app (an activity left open keeps the next test's orders lists from loading), then the backend. */
    @After
    fun closeAppAndBackend() {
        launched.forEach { it.close() }
        backend.stop()
    }

    /**
     * Robolectric empties the main looper between tests. A dispatch of Compose's one main dispatcher (per JVM) queued at
     * that moment is lost and the dispatcher waits for it forever, so paged lists never load in later tests; this runs it.
     */
    @Before
    fun runLostComposeDispatch() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
        (dispatcher.javaClass.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(dispatcher) as Runnable).run()
    }

    fun launch(): ActivityScenario<Activity> {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        return ActivityScenario.launch<Activity>(intent).also { launched += it }
    }

    /** Waits (running the main looper) until [text] is on screen. */
    fun waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 30_000) =
        compose.waitUntil(timeoutMs) {
            compose.onAllNodesWithText(text, substring = substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }

    /** Launches the app and waits for the home screen (services of the seeded catalogue). */
    fun launchToHome(): ActivityScenario<Activity> = launch().also { waitForText("توصيل تيار كهربائي جديد") }
}
