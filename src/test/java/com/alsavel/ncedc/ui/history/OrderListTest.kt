package com.alsavel.ncedc.ui.history

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.settings.PrefStoreImpl
import com.alsavel.model.response.LoginResponse
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import start.AppTest
import java.net.HttpURLConnection
import java.net.URL

/** Logs in at the server as the login screen does and keeps the session as the app keeps it (PrefStore.cacheUser). */
fun AppTest.logIn(username: String = "01012345678", password: String = "Passw0rd1") {
    val con = URL("${backend.baseUrl}/api/customer/login").openConnection() as HttpURLConnection
    con.requestMethod = "POST"; con.doOutput = true; con.setRequestProperty("Content-Type", "application/json")
    con.outputStream.use { it.write("""{"username":"$username","password":"$password"}""".toByteArray()) }
    val body = con.inputStream.bufferedReader().readText()
    @Suppress("UNCHECKED_CAST") val map = Gson().fromJson(body, Map::class.java) as Map<String, Any?>
    runBlocking { PrefStoreImpl(Gson(), context).cacheUser(LoginResponse(map["token"].toString(), map["userId"].toString())) }
}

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
    @Test
    fun cardsNewestNumberFirstAndSortSheet() {
        logIn()
        openServiceOrders()
        waitForText("رقم الطلب 1001")
        waitForText("رقم الطلب 1002")
        assertTrue(top("رقم الطلب 1002") < top("رقم الطلب 1001"))           // default: ID DESC
        compose.onNodeWithText("ترتيب").performClick()
        waitForText("رقم الطلب تصاعدي")
        waitForText("تاريخ الإنشاء تنازلي")
    }

    @Test
    fun emptyStateForAServiceWithoutOrders() {
        logIn("01198765432", "Mona12345")                // Mona has no new-connection orders
        openServiceOrders()
        waitForText("لا توجد طلبات لهذه الخدمة.")
    }

    @Test
    fun loggedOutListShowsError() {
        openServiceOrders()
        waitForText("حدث خطأ ما")                        // the 401 of the list, not "no orders"
    }
}
