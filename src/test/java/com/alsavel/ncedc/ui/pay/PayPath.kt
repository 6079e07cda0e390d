package com.alsavel.ncedc.ui.pay

import android.app.Activity
import android.content.Context
import androidx.compose.ui.test.*
import androidx.compose.ui.semantics.getOrNull
import app.settings.PrefStoreImpl
import com.alsavel.model.response.LoginResponse
import di.module.NetworkModule
import kotlinx.coroutines.runBlocking
import org.junit.Test
import start.AppTest
import start.Screen
import java.net.HttpURLConnection
import java.net.URL

/**
 * Probe of the pay-bills path (not a test; its name keeps it out of the run, like start.LaunchApp): signs in as the app
 * does after its login call, opens the PAYBILLS service from home and prints the screens. Run: mvn -q test -Dtest=PayPath
 * Found so far (one run, 3 s wait): a tap on the service card text left home on screen; the PAYBILLS form did not show.
 */
class PayPath : AppTest() {
    private var act: Activity? = null
    private fun dump(name: String) { val a = act ?: return; Screen.idleUntil(3000) { false }; println("TEXTS $name " + Screen.texts(a)) }

    private fun signIn() {
        val conn = URL(backend.baseUrl + "/api/customer/login").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"; conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json")
        conn.outputStream.use { it.write("""{"username":"01012345678","password":"Passw0rd1"}""".toByteArray()) }
        val gson = NetworkModule().provideGson()
        val user = gson.fromJson(conn.inputStream.bufferedReader().readText(), LoginResponse::class.java)
        runBlocking { PrefStoreImpl(gson, context as Context).cacheUser(user) }
    }

    @Test
    fun explore() {
        signIn()
        launchToHome().onActivity { act = it }
        for (t in listOf("صيانة مجدولة لخدمة الدفع", "يمكنك الآن سداد فواتيرك")) runCatching {
            waitForText(t, substring = true, timeoutMs = 3000); compose.onNodeWithText(t, substring = true).performClick()
        }
        compose.onAllNodesWithText("سداد فاتورة الكهرباء")[0].performClick()
        runCatching { waitForText("رقم الحساب", substring = true, timeoutMs = 30_000) }
        dump("form")
        compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().forEach { println("CLK " + it.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)) }
        runCatching { compose.onAllNodes(hasSetTextAction())[0].performTextInput("100200300") }.onFailure { println("NOINPUT $it") }
        dump("typed")
        for (t in listOf("إرسال", "التالي", "تقديم الطلب", "حفظ")) runCatching { compose.onAllNodesWithText(t)[0].performClick(); println("CLICKED $t") }
        runCatching { waitForText("2025-02", substring = true, timeoutMs = 20_000) }
        dump("after")
        runCatching { compose.onAllNodesWithText("2025-02", substring = true)[0].performClick() }
        dump("sel")
        runCatching { compose.onAllNodesWithText("الفواتير").onLast().performClick() }
        dump("paid")
        println("ORDERS " + backend.orders("PAYBILLS").map { it["ID"].toString() + " " + it["status"] + " " + it["selectedInvoices"] })
        runCatching { compose.onAllNodesWithText("سداد الفواتير")[0].performClick() }
        dump("cycle")
    }
}
