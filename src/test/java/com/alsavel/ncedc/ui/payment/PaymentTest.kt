/*
 * Tests the payment screen of PAYBILLS order 1005 after another device has chosen its 2025-02
 * bill: the amounts and gateway channels, a kiosk payment ending in a reference-number dialog, a
 * refusal when the order was paid meanwhile, and card payments through the plugin activity. Card
 * tests play both sides: the app starts the plugin for a result, and the test launches the
 * recorded intent itself and fills in the plugin's views. FawrySdk.setAnswer sets the plugin's
 * reply and is reset after each test, so a paid answer does not leak into the next. Waits on
 * dialogs or views outside Compose go through until.
 */
package com.alsavel.ncedc.ui.payment

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.test.core.app.ActivityScenario
import com.alsavel.eehc.R
import com.alsavel.ncedc.ui.pay.openOrderCycles
import com.selvetor.android.fawryplugin.Plugininterfacing.FawryPaymentActivity
import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.AppTest
import start.Screen
import start.call
import start.otherDeviceToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.selvetor.android.fawryplugin.R as PluginR

/**
 * Paying the bills chosen on PAYBILLS order 1005 (chosen here from another device; "سداد الفواتير" in its cycles sheet):
 * details, kiosk, card through the plugin stand-in.
 */
class PaymentTest : AppTest() {
    /**
     * Set from the scenario in openPayment, and read later for started activities and the screen's
     * texts.
     */
    private lateinit var app: Activity
    /**
     * Read fresh on each use; single() fails if the backend holds no PAYBILLS order or more than
     * one.
     */
    private val id get() = backend.orders("PAYBILLS").single()["id"]

    @After
    fun resetPluginAnswer() = FawrySdk.setAnswer(null)

    private fun openPayment() {
        // The bill is chosen before the app opens, so the cycles sheet already offers "سداد
        // الفواتير".
        call("PUT", "/api/PAYBILLS/$id", """{"activityId":"showInvoices","invoices":[{"month":"2025-02","value":310.5}]}""", otherDeviceToken())
        openOrderCycles("الفواتير", "سداد فاتورة الكهرباء", "رقم الطلب 1005").onActivity { app = it }
        waitForText("سداد الفواتير")
        compose.onNodeWithText("سداد الفواتير").performClick()
        waitForText("طرق الدفع")
    }

    private fun pay(channel: String) {
        // Channels appear only under a chosen gateway, so the gateway is tapped first and the
        // channel waited for.
        compose.onNodeWithText("فوري").performClick()
        waitForText(channel)
        compose.onNodeWithText(channel).performScrollTo().performClick()
        compose.onNodeWithText("إدفع الآن").performScrollTo().assertIsEnabled().performClick()
    }

    /** Runs the main looper (the view models' Dispatchers.Main) and Compose frames until [done]. */
    private fun until(done: () -> Boolean) = assertTrue(Screen.idleUntil(30_000) { compose.waitForIdle(); done() })

    /**
     * The GetTextLayoutResult action fills the list with the node's layout; single() fails on
     * anything but one result, and the style's weight is compared with Bold.
     */
    private fun bold(text: String) = mutableListOf<TextLayoutResult>().also { r ->
        compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(r) }
    }.single().layoutInput.style.fontWeight == FontWeight.Bold

    @Test
    fun detailsShowAmountsGatewaysAndChannels() {
        openPayment()
        waitForText("فاتورة شهر 2025-02"); waitForText("المبلغ الإجمالي")
        // With a single bill the same amount appears twice, on the invoice line and in the total.
        assertEquals(2, compose.onAllNodesWithText("٣١٠٫٥٠", substring = true).fetchSemanticsNodes().size)   // invoice, total
        assertTrue(bold("المبلغ الإجمالي")); assertTrue(!bold("فاتورة شهر 2025-02"))
        assertEquals(0, compose.onAllNodesWithText("بطاقة بنكية").fetchSemanticsNodes().size)   // channels under a chosen gateway
        compose.onNodeWithText("إدفع الآن").assertIsNotEnabled()                               // no channel chosen: no paying
        compose.onNodeWithText("فوري").performClick()
        waitForText("بطاقة بنكية"); waitForText("الدفع في منافذ فوري")
        compose.onNodeWithText("إدفع الآن").assertIsNotEnabled()
        compose.onNodeWithText("الدفع في منافذ فوري").performScrollTo().performClick()
        compose.onNodeWithText("إدفع الآن").performScrollTo().assertIsEnabled()
    }

    @Test
    fun kioskShowsReferenceThenStateScreen() {
        openPayment()
        pay("الدفع في منافذ فوري")
        // The kiosk result is a view-based AlertDialog outside the Compose tree, so it is polled
        // with until rather than waitForText.
        until { ShadowDialog.getLatestDialog() is AlertDialog }
        val record = backend.orders("PAYBILLS").single()["paymentDetails"] as List<*>
        // The expected reference is taken from the first payment record the backend stored for the
        // order.
        val ref = (record.first() as Map<*, *>)["referenceNumber"].toString()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val details = dialog.findViewById<TextView>(R.id.tv_Details)!!.text.toString()
        assertTrue(dialog.findViewById<TextView>(R.id.tv_Note)!!.text.contains("سوف تنتهي صلاحية"))   // expiry
        // The details text is passed as the message, so a failure prints what the dialog actually
        // said.
        assertTrue(details, details.contains("الرقم المرجعي للدفع  $ref"))
        waitForText("تم إرسال الطلب بنجاح")
    }

    @Test
    fun orderPaidElsewhereMeanwhileShowsServersReason() {
        openPayment()
        // The order is paid from another device after the payment screen opens, so the app still
        // offers paying when the server no longer has anything due.
        val means = call("GET", "/api/PAYBILLS/$id/activity/payBills/paymentMeans?gatewayId=fawry&channel=POS", null, otherDeviceToken())
        assertTrue(backend.completePayment(Regex("\"referenceNumber\":\"(\\d+)\"").find(means)!!.groupValues[1]))
        pay("الدفع في منافذ فوري")
        // The refusal is read with Screen.texts over the activity's views and not through Compose.
        until { Screen.texts(app).contains("لا يوجد مبلغ مستحق الدفع لهذا الطلب") }
    }

    /** Pays by card: the app starts the plugin; the test plays the system starting it, then a person's steps. */
    private fun payByCardThroughPlugin(expiry: String = "1230") {
        openPayment()
        pay("بطاقة بنكية")
        // A recorded start for result means the app has asked to open the plugin.
        until { shadowOf(app).peekNextStartedActivityForResult() != null }
        assertEquals(backend.baseUrl + "/payment-gateway/", FawrySdk.serverURL)      // the server's link.url
        // Launching the recorded intent stands in for the system starting the plugin activity.
        val plugin = ActivityScenario.launch<FawryPaymentActivity>(shadowOf(app).nextStartedActivityForResult.intent)
        plugin.onActivity { p ->                                                     // customer-data step
            p.findViewById<EditText>(PluginR.id.email_edit_text)!!.setText("ahmed@example.com")
            p.findViewById<EditText>(PluginR.id.phone_edit_text)!!.setText("01012345678")
            p.findViewById<TextView>(PluginR.id.continue_button)!!.performClick()
        }
        plugin.onActivity { p ->                                                     // payment-method step: the card
            Screen.idleUntil { Screen.texts(p).contains("قيمة الطلب") }
            // 310.50 EGP is the one 2025-02 bill chosen in openPayment.
            assertTrue(Screen.texts(p).containsAll(listOf("الدفع", "310.50 EGP")))
            p.findViewById<EditText>(PluginR.id.card_number_edit_text)!!.setText("4111111111111111")
            p.findViewById<EditText>(PluginR.id.card_expiry_date_edit_text)!!.setText(expiry)
            p.findViewById<EditText>(PluginR.id.card_cvv_edit_text)!!.setText("123")
            p.findViewById<TextView>(PluginR.id.continue_button)!!.performClick()
        }
    }

    @Test
    fun cardWalksPluginStepsAndIsDeclined() {
        payByCardThroughPlugin()
        until { Screen.texts(app).contains("تم رفض عملية الدفع") }            // the stand-in's answer, as a snackbar
        assertTrue(Screen.texts(app).contains("طرق الدفع"))                     // still on the payment screen
    }

    @Test
    fun aCardExpiringThisMonthIsStillTaken() {
        // The current month formatted as two-digit month and two-digit year, the latest expiry the
        // plugin must still accept.
        payByCardThroughPlugin(SimpleDateFormat("MMyy", Locale.US).format(Date()))
        until { Screen.texts(app).contains("تم رفض عملية الدفع") }            // sent on, and the stand-in declines it
    }

    @Test
    fun cardPaidByStandInShowsStateScreen() {
        // A reply with statusCode 200 and status Paid makes the plugin report a completed payment,
        // so the app moves on to the state screen.
        FawrySdk.setAnswer("""{"statusCode":200,"statusDescription":"Paid"}""")
        payByCardThroughPlugin()
        until { Screen.texts(app).contains("تم إرسال الطلب بنجاح") }
    }
}
