/*
 * Robolectric Compose tests that start the app at its home screen, open the More tab and drive its
 * rows. Each test starts from a cleared store, and some sign in first. The tests then tap rows and
 * check the intents Robolectric recorded, the texts shown, the stored login flag, or the orders
 * the backend saved. openMore and back both wait for the version label, so every step after them
 * runs on the More screen.
 */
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
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.espresso.Espresso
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

/** The More tab (logged out and in), its contact (tickets) service and the notifications made by the user's orders. */
class MoreTest : AppTest() {
    /**
     * Runs before every test, ahead of any signIn the test makes.
     */
    @Before
    fun clean() = clearStore()

    /**
     * The context is read as the Application so that Robolectric's record of started activities
     * can be read from it.
     */
    private val app get() = context as Application

    private fun openMore() = launchToHome().also {
        dismissAlerts()
        compose.onNodeWithText("القائمة").performClick()
        waitForText("1.4.2-version")
    }

    /**
     * Presses back through the activity's dispatcher, then waits until the More screen shows its
     * version label again.
     */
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
        // Only the start of the login activity is checked, through the intent Robolectric
        // recorded; that activity is never launched.
        assertEquals(AuthenticationActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun loggedInShowsUserMenuAndLinksThenLogsOut() {
        signIn()
        // openMore returns the scenario that back() needs later.
        val scenario = openMore()
        waitForText("أحمد محمود", substring = true)
        compose.onNodeWithText("29001011234567").assertExists()

        tap("الشروط والأحكام")
        assertEquals("https://eservices.utility.example/faq", shadowOf(app).nextStartedActivity.dataString)
        tap("سياسة الخصوصية")
        assertEquals("https://eservices.utility.example/about", shadowOf(app).nextStartedActivity.dataString)
        tap("مشاركة التطبيق")
        // Sharing goes through a chooser intent, so only the intent's action is compared.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)

        tap("عداداتي")
        waitForText("إضافة عداد")   // the list of meters
        back(scenario)
        tap("تواصل معنا")
        // The More screen's version label leaving the tree shows that the contact screen has
        // replaced it.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("1.4.2-version").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("تواصل معنا").assertExists()   // the tickets list under that title
        back(scenario)

        tap("تسجيل الخروج")
        compose.waitUntil(10_000) {
            // A new PrefStoreImpl reads the stored login flag each time. The wait ends once the
            // flag is anything but true, null included.
            runBlocking { PrefStoreImpl(NetworkModule().provideGson(), context).loggedInFlow.first() } != true
        }
        compose.onNodeWithText("القائمة").performClick()
        waitForText("تسجيل الدخول")
    }

    @Test
    fun contactUsListsTheUsersTicketsAndTakesANewOne() {
        signIn("01198765432", "Mona12345")
        openMore()
        tap("تواصل معنا")
        waitForText("رقم الطلب 1006")                                        // her ticket, of the tickets service
        // The add button has neither text nor a content description, so it is found as the last
        // clickable node that lacks both.
        compose.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)).onLast().performClick()   // the add button
        waitForText("نوع الشكوى *")
        // The picker is clicked with a touch gesture rather than its semantics action.
        compose.onNodeWithText("انقر هنا للإختيار").performTouchInput { click() }
        waitForText("خطأ في الفاتورة")
        compose.onNodeWithText("خطأ في الفاتورة").performClick()
        compose.onNodeWithText("التالي").performScrollTo().performClick()
        // Going on with the details field empty must first show the required-field error.
        waitForText("هذا الحقل مطلوب")                                       // the details left empty
        // onNode demands a single match, so this form holds exactly one editable text field here.
        compose.onNode(hasSetTextAction()).performTextInput("قراءة العداد في الفاتورة أعلى من الحقيقية")
        compose.onNodeWithText("التالي").performScrollTo().performClick()
        waitForText("تم إرسال الطلب بنجاح")
        // The new ticket is taken as the backend's tickets order with the largest ID.
        val ticket = backend.orders("tickets").maxBy { (it["ID"] as Number).toInt() }
        assertEquals("billing", ticket["subject"])
        // Sending opens that order's details; pressing back then shows it in the list.
        waitForText("تفاصيل الطلب  ${(ticket["ID"] as Number).toInt()}")
        Espresso.pressBack()
        waitForText("رقم الطلب ${(ticket["ID"] as Number).toInt()}")       // listed with hers
    }

    @Test
    fun notificationsListOrdersAndOpenDetails() {
        signIn()
        openMore()
        tap("الإشعارات")
        waitForText("توصيل تيار كهربائي جديد:", substring = true)
        // Several notifications can match, so the first one is opened.
        compose.onAllNodesWithText("توصيل تيار كهربائي جديد:", substring = true)[0].performClick()
        waitForText("السجل")
    }
}
