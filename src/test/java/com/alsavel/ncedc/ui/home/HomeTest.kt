/*
 * Compose UI tests of the home screen against the test backend: the config alerts, which appear
 * one at a time and are dismissed by tapping, the category tabs and their services, search, and
 * opening a service's orders. The store is cleared before each test, so the alerts count as unseen
 * and no user is signed in unless the test signs in. alertsShown reads the stored config directly,
 * to check the app's own record of the alerts rather than only the screen.
 */
package com.alsavel.ncedc.ui.home

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.hasSetTextAction
import app.settings.PrefStoreImpl
import di.module.NetworkModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import start.AppTest
import start.clearStore
import org.junit.Before
import start.dismissAlerts
import start.signIn

/** Home: categories and their services, the config alerts, search, and opening a service's orders. */
class HomeTest : AppTest() {
    @Before
    fun clean() = clearStore()

    /**
     * Builds the real preference store with the app's Gson from NetworkModule and takes the first
     * config value; runBlocking is needed because first() suspends.
     */
    private fun alertsShown() = runBlocking {
        PrefStoreImpl(NetworkModule().provideGson(), context).configFlow.first().isAlertShown
    }

    @Test
    fun homeListsCategoriesAndShowsAlertsOneAtATime() {
        launch()
        waitForText("صيانة مجدولة لخدمة الدفع", substring = true)
        // The second alert must not be shown while the first is still up.
        assertEquals(0, compose.onAllNodesWithText("يمكنك الآن سداد فواتيرك من التطبيق").fetchSemanticsNodes().size)
        compose.onNodeWithText("صيانة مجدولة لخدمة الدفع", substring = true).performClick()
        waitForText("يمكنك الآن سداد فواتيرك من التطبيق")
        // The stored flag stays false while one alert is still pending.
        assertEquals(false, alertsShown())
        compose.onNodeWithText("يمكنك الآن سداد فواتيرك من التطبيق").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("يمكنك الآن سداد فواتيرك من التطبيق").fetchSemanticsNodes().isEmpty() }
        // A third alert text from the config is never shown in the app.
        assertEquals(0, compose.onAllNodesWithText("هذه الرسالة لمستخدمي الموقع فقط").fetchSemanticsNodes().size)
        waitForText("توصيل تيار كهربائي جديد")
        compose.onNodeWithText("خدمات المنازل").assertExists()
        compose.onNodeWithText("الفواتير").assertExists()
        // The complaints category is not among home's tabs.
        assertEquals(0, compose.onAllNodesWithText("الشكاوى").fetchSemanticsNodes().size)
        compose.onNodeWithText("الفواتير").performClick()
        waitForText("سداد فاتورة الكهرباء")
    }

    @Test
    fun searchFindsByPartOfNameAndOpensItsOrders() {
        signIn()
        launchToHome()
        dismissAlerts()
        compose.onNodeWithContentDescription("Perform Search").performClick()
        // A query that matches no service shows the empty message.
        compose.onNode(hasSetTextAction()).performTextInput("لا شيء هنا")
        waitForText("لا يوجد طلبات بهذا الاسم")
        // The field is cleared first so the next query does not join onto the old text.
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput("تيار")
        waitForText("توصيل تيار كهربائي جديد")
        compose.onNodeWithText("توصيل تيار كهربائي جديد").performClick()
        waitForText("ترتيب")   // the orders screen of the service (its sort action)
        // The service's name stays on screen as part of its orders screen.
        compose.onNodeWithText("توصيل تيار كهربائي جديد").assertExists()
    }

    @Test
    fun openingServiceFromHomeOpensItsOrders() {
        signIn()
        launchToHome()
        dismissAlerts()
        compose.onNodeWithText("توصيل تيار كهربائي جديد").performClick()
        waitForText("ترتيب")   // the orders screen of the service (its sort action)
    }
}
