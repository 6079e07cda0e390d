package start

import android.content.Context
import app.settings.PrefStoreImpl
import com.alsavel.model.response.LoginResponse
import di.module.NetworkModule
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.net.HttpURLConnection
import java.net.URL

/** An HTTP call to the backend stand-in, as another device of the user would make it. */
fun AppTest.call(method: String, path: String, body: String?, token: String? = null): String =
    (URL(backend.baseUrl + path).openConnection() as HttpURLConnection).run {
        requestMethod = method; setRequestProperty("Content-Type", "application/json")
        token?.let { setRequestProperty("Authorization", it) }
        body?.let { b -> doOutput = true; outputStream.use { it.write(b.toByteArray()) } }
        inputStream.bufferedReader().readText()
    }

fun AppTest.otherDeviceToken(): String = call("POST", "/api/customer/login", """{"username":"01012345678","password":"Passw0rd1"}""")
    .let { Regex("\"token\":\"(\\w+)\"").find(it)!!.groupValues[1] }

/** Signs in as the app does after its login call: the server's answer to /api/customer/login is cached in PrefStore. */
fun AppTest.signIn(username: String = "01012345678", password: String = "Passw0rd1") {
    val body = call("POST", "/api/customer/login", """{"username":"$username","password":"$password"}""")
    val gson = NetworkModule().provideGson()
    runBlocking { PrefStoreImpl(gson, context as Context).cacheUser(gson.fromJson(body, LoginResponse::class.java)) }
}

/** Empties the app's DataStore (one per process under Robolectric, so a user or the alerts flag would outlive a test). */
fun AppTest.clearStore() = runBlocking { PrefStoreImpl(NetworkModule().provideGson(), context).clearPreferences() }

/** Taps away the config alerts the home screen shows at the start (both Android ones) until they are marked shown. */
fun AppTest.dismissAlerts() {
    for (t in listOf("صيانة مجدولة لخدمة الدفع", "يمكنك الآن سداد فواتيرك")) {
        waitForText(t, substring = true)
        compose.onNodeWithText(t, substring = true).performClick()
    }
    compose.waitForIdle()
}
