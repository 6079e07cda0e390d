/*
 * UI tests of a service's orders list and of the my-orders tab, run against the test backend with
 * users signed in through signIn. Two extension helpers are shared with other test classes:
 * openServiceOrders goes from home into a service's list and waits for its sort action, and top
 * reads a node's vertical position so the order of the list can be checked. The store is cleared
 * before each test, so no sign-in carries over. Most waits poll the Compose tree for up to 30
 * seconds, because the list loads from the server asynchronously.
 */
package com.alsavel.ncedc.ui.history

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import start.AppTest
import start.clearStore
import start.dismissAlerts
import start.call
import start.otherDeviceToken
import start.signIn

/** Opens a service's orders list from home. */
fun AppTest.openServiceOrders(label: String = "توصيل تيار كهربائي جديد") {
    // Waiting for "ترتيب", the sort action, confirms that the list screen opened and not just
    // home.
    launchToHome()
    compose.onNodeWithText(label).performClick()
    waitForText("ترتيب")
}

/**
 * useUnmergedTree finds the text node itself rather than the card it is merged into;
 * fetchSemanticsNode throws when no node or more than one matches, which is why the sort check
 * wraps it in runCatching while the list reloads.
 */
fun AppTest.top(text: String) =
    compose.onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode().boundsInRoot.top

/** A service's orders list (cards, sort, filter, status tabs, empty, error and retry) and the my-orders tab. */
class OrderListTest : AppTest() {
    @Before
    fun clean() = clearStore()

    @Test
    fun cardsNewestNumberFirstAndSortSheet() {
        signIn()
        openServiceOrders()
        waitForText("رقم الطلب 1001")
        waitForText("رقم الطلب 1002")
        // A smaller top means higher on screen, so 1002 above 1001 is the descending order.
        assertTrue(top("رقم الطلب 1002") < top("رقم الطلب 1001"))           // default: ID DESC
        compose.onNodeWithText("ترتيب").performClick()
        waitForText("رقم الطلب تصاعدي")
        compose.onNodeWithText("رقم الطلب تصاعدي").performClick()
        // The list reloads after the sort is chosen, so the check is retried, and runCatching
        // turns a node missing mid-reload into false.
        compose.waitUntil(30_000) { runCatching { top("رقم الطلب 1001") < top("رقم الطلب 1002") }.getOrDefault(false) }
    }

    @Test
    fun emptyStateForAServiceWithoutOrders() {
        signIn("01198765432", "Mona12345")                // Mona has no new-connection orders
        openServiceOrders()
        waitForText("لا توجد طلبات لهذه الخدمة.")
    }

    @Test
    fun loggedOutListShowsErrorAndRetries() {
        openServiceOrders()
        waitForText("حدث خطأ ما")                        // the 401 of the list, not "no orders"
        // Signing in afterwards stores a session, so the refresh action on the same error screen
        // loads the orders without reopening the service.
        signIn()
        compose.onNodeWithText("تحديث").performClick()
        waitForText("رقم الطلب 1001")
    }

    @Test
    fun filterSheetByNumberThenReset() {
        filter {
            val field = "البحث عن رقم الطلب"                                   // merged into its text field once composed
            // The field's label exists only once the sheet has composed, so it is polled before
            // typing into it.
            compose.waitUntil(30_000) { compose.onAllNodesWithText(field).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(field).performScrollTo().performTextInput("1001")
        }
        // Waiting for 1002 to disappear first keeps the check from passing on the old, unfiltered
        // list.
        waitGone("رقم الطلب 1002"); waitForText("رقم الطلب 1001")
        compose.onNodeWithText("تصفية").performClick()
        // Reset clears the number and searches again, so both orders return.
        compose.onNodeWithText("إعادة تعيين").performScrollTo().performClick()
        waitForText("رقم الطلب 1002"); waitForText("رقم الطلب 1001")
    }

    @Test
    fun filterSheetByState() {
        filter {
            compose.onNodeWithText("انقر هنا للإختيار").performScrollTo().performClick()
            // Matching only inside a popup picks the dropdown entry rather than the same text
            // elsewhere on screen; this state leaves only order 1002.
            compose.onNode(hasText("استكمال البيانات") and hasAnyAncestor(isPopup())).performClick()
        }
        waitGone("رقم الطلب 1001"); waitForText("رقم الطلب 1002")
    }

    /** Opens the filter sheet of Ahmed's new-connection orders, fills it and searches. */
    private fun filter(fill: () -> Unit) {
        signIn()
        openServiceOrders()
        // Waiting for 1002 makes sure the list has loaded before the filter sheet is opened.
        waitForText("رقم الطلب 1002")
        compose.onNodeWithText("تصفية").performClick()
        waitForText("إعادة تعيين")
        fill()
        // The sheet applies nothing until "بحث" is tapped, so fill runs between opening the sheet
        // and this tap.
        compose.onNodeWithText("بحث").performScrollTo().performClick()
    }

    @Test
    fun statusTabsOfMyMeters() {
        signIn("01198765432", "Mona12345")               // Mona's meters: 1007 approved, 1008 pending, 1009 removed
        launchToHome(); dismissAlerts()
        compose.onNodeWithText("القائمة").performClick()
        compose.onNodeWithText("عداداتي", substring = true).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        // An empty title stays on the current tab; each call then waits for the one meter shown
        // and for the other two of 1007..1009 to vanish, for example tab("غير المقبولة", 1008)
        // waits for 1008 and for 1007 and 1009 to be gone.
        fun tab(title: String, shown: Int) {
            if (title.isNotEmpty()) compose.onNodeWithText(title).performClick()
            waitForText("رقم الطلب $shown")
            (1007..1009).filter { it != shown }.forEach { waitGone("رقم الطلب $it") }
        }
        tab("", 1007)                                      // opens on the approved tab
        tab("غير المقبولة", 1008)
        tab("المحذوفة", 1009)
        // The all tab must show the removed and the pending meters together.
        compose.onNodeWithText("الكل").performClick()
        waitForText("رقم الطلب 1009"); waitForText("رقم الطلب 1008")
    }

    @Test
    fun myOrdersTabListsTheUsersOrdersAcrossServicesPaged() {
        signIn()
        // Six complaint tickets made through the API with another device's token become the newest
        // orders and push older ones past the first page.
        repeat(6) { call("POST", "/api/tickets", """{"subject":"outage","details":"انقطاع التيار منذ ساعتين"}""", otherDeviceToken()) }
        launchToHome()
        compose.onNodeWithText("طلباتي").performClick()
        waitForText("1015", substring = true)           // newest first: complaints, then the other services
        waitForText(" 1015")                             // the whole order number, as on the other tabs
        // Refresh reloads the list before the scroll search starts.
        compose.onNodeWithContentDescription("Refresh").performClick()
        compose.waitUntil(30_000) {                      // 1001 comes on the second page (searchAfter)
            // The call throws while no loaded item contains 1001, so runCatching makes each miss a
            // retry until the next page has come in or 30 seconds pass.
            runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("1001", substring = true)) }.isSuccess
        }
    }

    /**
     * Passes once no node carries the text; after 30 seconds waitUntil fails the test.
     */
    private fun waitGone(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }
}
