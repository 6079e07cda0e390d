package start

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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

    @After
    fun stopBackend() = backend.stop()

    fun launch(): ActivityScenario<Activity> {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        return ActivityScenario.launch(intent)
    }

    /** Waits (running the main looper) until [text] is on screen. */
    fun waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 30_000) =
        compose.waitUntil(timeoutMs) {
            compose.onAllNodesWithText(text, substring = substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }

    /** Launches the app and waits for the home screen (services of the seeded catalogue). */
    fun launchToHome(): ActivityScenario<Activity> = launch().also { waitForText("توصيل تيار كهربائي جديد") }
}
