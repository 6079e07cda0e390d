package app.notifications

import android.app.Activity
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.test.core.app.ActivityScenario
import android.content.Intent
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performScrollTo
import app.settings.PrefStoreImpl
import com.alsavel.auth.AuthenticationActivity
import di.module.NetworkModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import start.AppTest
import start.clearStore
import org.junit.Before
import start.dismissAlerts
import start.signIn

/** The More tab (logged out and in) and the notifications made by the user's orders. */
class MoreTest : AppTest() {
    @Before
    fun clean() = clearStore()

    private val app get() = context as Application

    private fun openMore() = launchToHome().also {
        dismissAlerts()
        compose.onNodeWithText("القائمة").performClick()
        waitForText("1.4.2-version")
    }

    private fun back(scenario: ActivityScenario<Activity>) {
        scenario.onActivity { (it as ComponentActivity).onBackPressedDispatcher.onBackPressed() }
        waitForText("1.4.2-version")
    }

    // The bottom bar lies over the lower menu rows (the More screen is not padded for it), so the row's click is used.
    private fun tap(text: String) =
        compose.onNodeWithText(text, substring = true).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun loggedOutLoginCardOpensLogin() {
        openMore()
        tap("تسجيل الدخول")
        compose.waitForIdle()
        assertEquals(AuthenticationActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun loggedInShowsUserMenuAndLinksThenLogsOut() {
        signIn()
        val scenario = openMore()
        waitForText("أحمد محمود", substring = true)
        compose.onNodeWithText("29001011234567").assertExists()

        tap("الشروط والأحكام")
        assertEquals("https://eservices.utility.example/faq", shadowOf(app).nextStartedActivity.dataString)
        tap("سياسة الخصوصية")
        assertEquals("https://eservices.utility.example/about", shadowOf(app).nextStartedActivity.dataString)
        tap("مشاركة التطبيق")
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)

        tap("عداداتي")
        waitForText("إضافة عداد")   // the list of meters
        back(scenario)
        tap("تواصل معنا")
        compose.waitUntil(15_000) { compose.onAllNodesWithText("1.4.2-version").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("تواصل معنا").assertExists()   // the tickets list under that title
        back(scenario)

        tap("تسجيل الخروج")
        compose.waitUntil(10_000) {
            runBlocking { PrefStoreImpl(NetworkModule().provideGson(), context).loggedInFlow.first() } != true
        }
        compose.onNodeWithText("القائمة").performClick()
        waitForText("تسجيل الدخول")
    }

    @Test
    fun notificationsListOrdersAndOpenDetails() {
        signIn()
        openMore()
        tap("الإشعارات")
        waitForText("توصيل تيار كهربائي جديد:", substring = true)
        compose.onAllNodesWithText("توصيل تيار كهربائي جديد:", substring = true)[0].performClick()
        waitForText("السجل")
    }
}
