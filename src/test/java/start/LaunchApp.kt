package start

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): starts the backend stand-in, points the app at it, launches the launcher activity
 * from the manifest as a phone would, waits for the splash to hand over to the main screen, writes out/launch.png and
 * prints the texts on screen. Its name keeps it out of the test run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        val backend = Backend()
        backend.start()
        System.setProperty("eehc.baseUrl", backend.baseUrl)
        try {
            val context = ApplicationProvider.getApplicationContext<android.content.Context>()
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
            ActivityScenario.launch<Activity>(intent).use { scenario ->
                scenario.onActivity { activity ->
                    Screen.idleUntil(20_000) { Screen.texts(activity).size > 3 }
                    Screen.idleUntil(3_000) { false }
                    println("launched ${activity.javaClass.name}; screen: ${Screen.shot(activity, "launch")}")
                    println("texts on screen:\n  " + Screen.texts(activity).joinToString("\n  "))
                }
            }
        } finally {
            backend.stop()
        }
    }
}
