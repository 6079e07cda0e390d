/*
 * Tests choosing bills on PAYBILLS order 1005: the invoice list, the rule that bills are picked
 * from the oldest, the total, and sending the choice to the server. openOrderCycles is shared with
 * PaymentTest: it clears the store, signs in, goes through an optional category tab to the
 * service, opens the last card's more-actions menu and returns the scenario. The second test pays
 * the bill from another device first, so the app's request meets a server that refuses it.
 */
package com.alsavel.ncedc.ui.pay

import android.app.Activity
import androidx.compose.ui.test.*
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import start.AppTest
import start.call
import start.clearStore
import start.dismissAlerts
import start.otherDeviceToken
import start.signIn

/** Opens an order's cycles sheet from its service's orders list (home, category tab, service). */
fun AppTest.openOrderCycles(category: String?, service: String, order: String): ActivityScenario<Activity> {
    // The store is cleared before signIn so that only this sign-in's session is stored.
    clearStore(); signIn(); val app = launchToHome(); dismissAlerts()
    category?.let { compose.onNodeWithText(it).performClick() }
    waitForText(service)
    compose.onNodeWithText(service).performClick()
    waitForText(order)
    // onLast takes the last of the more-actions buttons when several cards are listed.
    compose.onAllNodes(hasContentDescription("Show More actions")).onLast().performClick()
    return app
}

/** Pay bills, reached from the PAYBILLS order's cycles sheet ("اختيار الفواتير"). */
class PayBillsTest : AppTest() {
    @Test
    fun invoicesListedChosenAndSent() {
        openOrderCycles("الفواتير", "سداد فاتورة الكهرباء", "رقم الطلب 1005")
        waitForText("اختيار الفواتير")
        compose.onNodeWithText("اختيار الفواتير").performClick()
        waitForText("شهر الاستحقاق")
        waitForText("2025-02"); waitForText("٣١٠٫٥٠", substring = true)
        waitForText("2025-04"); waitForText("٢٩٥٫٠٠", substring = true)
        // The pay button shares the "الفواتير" label with the category tab, so the last node with
        // that text is taken.
        val pay = compose.onAllNodesWithText("الفواتير").onLast()
        pay.assertIsNotEnabled()                                      // none chosen: no paying
        // Picking 2025-03 while 2025-02 is unpicked breaks the oldest-first rule, so the app warns
        // and keeps the pay button off.
        compose.onNodeWithText("2025-03").performClick()              // not the oldest first
        waitForText("يجب اختيار الفواتير المراد سدادها من الأقدم إلى الأحدث")
        pay.assertIsNotEnabled()
        compose.onNodeWithText("2025-02").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("من الأقدم", substring = true).fetchSemanticsNodes().isEmpty() }
        // 2025-02 is 310.50, so 2025-03 accounts for the other 280.25 of 590.75.
        waitForText("٥٩٠٫٧٥", substring = true)                  // total of both
        pay.assertIsEnabled().performClick()
        waitForText("تم إرسال الطلب بنجاح")                           // two cycles next: the state screen
        val order = backend.orders("PAYBILLS").single()
        // The backend stores the chosen invoices as a list of maps, and the months must arrive
        // oldest first.
        assertEquals(listOf("2025-02", "2025-03"), (order["selectedInvoices"] as List<*>).map { (it as Map<*, *>)["month"] })
    }

    @Test
    fun billPaidElsewhereMeanwhileShowsServersReason() {
        openOrderCycles("الفواتير", "سداد فاتورة الكهرباء", "رقم الطلب 1005")
        compose.onNodeWithText("اختيار الفواتير").performClick()
        waitForText("2025-02")
        val token = otherDeviceToken()
        val id = backend.orders("PAYBILLS").single()["id"]
        // Another device sets the order to one invoice and asks for a POS reference;
        // completePayment then marks that reference paid, so the bill the app still lists is
        // already settled.
        call("PUT", "/api/PAYBILLS/$id", """{"activityId":"showInvoices","invoices":[{"month":"2025-02","value":310.5}]}""", token)
        val means = call("GET", "/api/PAYBILLS/$id/activity/payBills/paymentMeans?gatewayId=fawry&channel=POS", null, token)
        // The regex takes the digits of referenceNumber from the JSON answer; !! fails the test if
        // it is absent.
        assertTrue(backend.completePayment(Regex("\"referenceNumber\":\"(\\d+)\"").find(means)!!.groupValues[1]))
        compose.onNodeWithText("2025-02").performClick()
        compose.onAllNodesWithText("الفواتير").onLast().performClick()
        waitForText("الإجراء غير متاح")                                // not "HTTP 400"
    }
}
