package com.alsavel.ncedc.ui.history

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import start.AppTest
import start.clearStore
import start.signIn

/** Opens a service's orders list from home. */
fun AppTest.openServiceOrders(label: String = "توصيل تيار كهربائي جديد") {
    launchToHome()
    compose.onNodeWithText(label).performClick()
    waitForText("ترتيب")
}

fun AppTest.top(text: String) =
    compose.onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode().boundsInRoot.top

/** A service's orders list: the user's cards (newest number first), the sort sheet, the empty and error states. */
class OrderListTest : AppTest() {
    @Before
    fun clean() = clearStore()

    @Test
    fun cardsNewestNumberFirstAndSortSheet() {
        signIn()
        openServiceOrders()
        waitForText("رقم الطلب 1001")
        waitForText("رقم الطلب 1002")
        assertTrue(top("رقم الطلب 1002") < top("رقم الطلب 1001"))           // default: ID DESC
        compose.onNodeWithText("ترتيب").performClick()
        waitForText("رقم الطلب تصاعدي")
        compose.onNodeWithText("رقم الطلب تصاعدي").performClick()
        compose.waitUntil(30_000) { runCatching { top("رقم الطلب 1001") < top("رقم الطلب 1002") }.getOrDefault(false) }
    }

    @Test
    fun emptyStateForAServiceWithoutOrders() {
        signIn("01198765432", "Mona12345")                // Mona has no new-connection orders
        openServiceOrders()
        waitForText("لا توجد طلبات لهذه الخدمة.")
    }

    @Test
    fun loggedOutListShowsError() {
        openServiceOrders()
        waitForText("حدث خطأ ما")                        // the 401 of the list, not "no orders"
    }
}
