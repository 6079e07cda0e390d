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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.AppTest
import start.Screen
import java.net.HttpURLConnection
import java.net.URL
import com.selvetor.android.fawryplugin.R as PluginR

/**
 * Paying an order's fee (order 1001's "سداد رسوم المعاينة"): details, kiosk, card through the plugin stand-in.
 * A phone-sized screen: the details column does not scroll, and its pay button lies below Robolectric's 470 dp default.
 */
@Config(qualifiers = "w411dp-h891dp")
class PaymentTest : AppTest() {
    private lateinit var app: Activity
    private val scenarios = mutableListOf<ActivityScenario<*>>()

    @After
    fun close() { FawrySdk.setAnswer(null); scenarios.reversed().forEach { it.close() } }

    private fun openPayment() {
        openOrderCycles(null, "توصيل تيار كهربائي جديد", "رقم الطلب 1001").also { scenarios += it }.onActivity { app = it }
        waitForText("سداد رسوم المعاينة")
        compose.onNodeWithText("سداد رسوم المعاينة").performClick()
        waitForText("طرق الدفع")
    }

    private fun pay(channel: String) {
        compose.onNodeWithText("فوري").performClick()
        waitForText(channel)
        compose.onNodeWithText(channel).performClick()
        compose.onNodeWithText("إدفع الآن").assertIsEnabled().performClick()
    }

    /** Runs the main looper (the view models' Dispatchers.Main) and Compose frames until [done]. */
    private fun until(done: () -> Boolean) = assertTrue(Screen.idleUntil(30_000) { compose.waitForIdle(); done() })

    private fun bold(text: String) = mutableListOf<TextLayoutResult>().also { r ->
        compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(r) }
    }.single().layoutInput.style.fontWeight == FontWeight.Bold

    @Test
    fun detailsShowAmountsGatewaysAndChannels() {
        openPayment()
        waitForText("رسوم المعاينة"); waitForText("١٥٠٫٠٠", substring = true)
        waitForText("دمغات"); waitForText("١٢٫٥٠", substring = true)
        waitForText("١٦٢٫٥٠", substring = true)
        assertTrue(bold("المبلغ الإجمالي")); assertTrue(!bold("دمغات"))
        assertEquals(0, compose.onAllNodesWithText("بطاقة بنكية").fetchSemanticsNodes().size)   // channels under a chosen gateway
        compose.onNodeWithText("إدفع الآن").assertIsNotEnabled()                               // no channel chosen: no paying
        compose.onNodeWithText("فوري").performClick()
        waitForText("بطاقة بنكية"); waitForText("الدفع في منافذ فوري")
        compose.onNodeWithText("إدفع الآن").assertIsNotEnabled()
        compose.onNodeWithText("الدفع في منافذ فوري").performClick()
        compose.onNodeWithText("إدفع الآن").assertIsEnabled()
    }

    @Test
    fun kioskShowsReferenceThenStateScreen() {
        openPayment()
        pay("الدفع في منافذ فوري")
        until { ShadowDialog.getLatestDialog() is AlertDialog }
        val record = backend.orders("new-connection").first { it["ID"].toString() == "1001" }["paymentDetails"] as List<*>
        val ref = (record.first() as Map<*, *>)["referenceNumber"].toString()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val details = dialog.findViewById<TextView>(R.id.tv_Details)!!.text.toString()
        assertTrue(dialog.findViewById<TextView>(R.id.tv_Note)!!.text.contains("سوف تنتهي صلاحية"))   // expiry
        assertTrue(details, details.contains("الرقم المرجعي للدفع  $ref"))
        waitForText("تم إرسال الطلب بنجاح")
    }

    @Test
    fun orderPaidElsewhereMeanwhileShowsServersReason() {
        openPayment()
        val login = URL(backend.baseUrl + "/api/customer/login").openConnection() as HttpURLConnection   // another device
        login.requestMethod = "POST"; login.doOutput = true; login.setRequestProperty("Content-Type", "application/json")
        login.outputStream.use { it.write("""{"username":"01012345678","password":"Passw0rd1"}""".toByteArray()) }
        val token = Regex("\"token\":\"(\\w+)\"").find(login.inputStream.bufferedReader().readText())!!.groupValues[1]
        val id = backend.orders("new-connection").first { it["ID"].toString() == "1001" }["id"]
        val means = URL(backend.baseUrl + "/api/new-connection/$id/activity/payFees/paymentMeans?gatewayId=fawry&channel=POS")
            .openConnection().apply { setRequestProperty("Authorization", token) }.getInputStream().bufferedReader().readText()
        assertTrue(backend.completePayment(Regex("\"referenceNumber\":\"(\\d+)\"").find(means)!!.groupValues[1]))
        pay("الدفع في منافذ فوري")
        until { Screen.texts(app).contains("لا يوجد مبلغ مستحق الدفع لهذا الطلب") }
    }

    /** Pays by card: the app starts the plugin; the test plays the system starting it, then a person's steps. */
    private fun payByCardThroughPlugin() {
        openPayment()
        pay("بطاقة بنكية")
        until { shadowOf(app).peekNextStartedActivityForResult() != null }
        assertEquals(backend.baseUrl + "/payment-gateway/", FawrySdk.serverURL)      // the server's link.url
        val plugin = ActivityScenario.launch<FawryPaymentActivity>(shadowOf(app).nextStartedActivityForResult.intent)
        scenarios += plugin
        plugin.onActivity { p ->                                                     // customer-data step
            p.findViewById<EditText>(PluginR.id.email_edit_text)!!.setText("ahmed@example.com")
            p.findViewById<EditText>(PluginR.id.phone_edit_text)!!.setText("01012345678")
            p.findViewById<TextView>(PluginR.id.continue_button)!!.performClick()
        }
        plugin.onActivity { p ->                                                     // payment-method step: the card
            Screen.idleUntil { Screen.texts(p).contains("قيمة الطلب") }
            assertTrue(Screen.texts(p).containsAll(listOf("الدفع", "162.50 EGP")))
            p.findViewById<EditText>(PluginR.id.card_number_edit_text)!!.setText("4111111111111111")
            p.findViewById<EditText>(PluginR.id.card_expiry_date_edit_text)!!.setText("1230")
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
    fun cardPaidByStandInShowsStateScreen() {
        FawrySdk.setAnswer("""{"statusCode":200,"statusDescription":"Paid"}""")
        payByCardThroughPlugin()
        until { Screen.texts(app).contains("تم إرسال الطلب بنجاح") }
    }
}
