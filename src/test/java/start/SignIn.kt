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

/** Signs in as the app does after its login call: the server's answer to /api/customer/login is cached in PrefStore. */
fun AppTest.signIn(username: String = "01012345678", password: String = "Passw0rd1") {
    val conn = URL(backend.baseUrl.trimEnd('/') + "/api/customer/login").openConnection() as HttpURLConnection
    conn.requestMethod = "POST"; conn.doOutput = true
    conn.setRequestProperty("Content-Type", "application/json"); conn.setRequestProperty("device", "ANDROID")
    conn.outputStream.use { it.write("""{"username":"$username","password":"$password"}""".toByteArray()) }
    val body = conn.inputStream.bufferedReader().readText()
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
