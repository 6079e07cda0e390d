package form

import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import androidx.test.espresso.Espresso
import app.settings.PrefStoreImpl
import com.alsavel.model.response.LoginResponse
import di.module.NetworkModule
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.robolectric.annotation.Config
import start.AppTest
import java.net.HttpURLConnection
import java.net.URL

/** The service form as a signed-in person opens it: home, the service's orders list, its add button and tour. */
@Config(qualifiers = "w400dp-h900dp")
class FormTest : AppTest() {
    /** The orders list's add button: the one clickable without a text or a description. */
    private val addButton = hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription) and
        SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)

    /** Signs in as the app does after its login call: the server's answer is cached in PrefStore. */
    private fun signIn() {
        val conn = URL(backend.baseUrl + "/api/customer/login").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"; conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json")
        conn.outputStream.use { it.write("""{"username":"01012345678","password":"Passw0rd1"}""".toByteArray()) }
        val gson = NetworkModule().provideGson()
        val user = gson.fromJson(conn.inputStream.bufferedReader().readText(), LoginResponse::class.java)
        runBlocking { PrefStoreImpl(gson, context as Context).cacheUser(user) }
    }

    private fun openOrdersList() {
        signIn()
        launchToHome()
        for (t in listOf("صيانة مجدولة لخدمة الدفع", "يمكنك الآن سداد فواتيرك")) runCatching {   // the home screen's alerts
            waitForText(t, substring = true, timeoutMs = 3000); compose.onNodeWithText(t, substring = true).performClick()
        }
        compose.onAllNodesWithText("توصيل تيار كهربائي جديد")[0].performClick()
        compose.waitUntil(15_000) { compose.onAllNodes(addButton).fetchSemanticsNodes().isNotEmpty() }
    }

    /** The add button asks for the CONFIRM tour first; "تأكيد" works on its last page and opens the form. */
    private fun openFormThroughTour() {
        compose.onAllNodes(addButton).onLast().performClick()
        waitForText("قبل أن تبدأ")
        compose.onNodeWithText("قبل أن تبدأ").performTouchInput { swipeLeft() }
        start.Screen.idleUntil(1000) { false }
        compose.onNodeWithText("قبل أن تبدأ").performTouchInput { swipeRight() }
        start.Screen.idleUntil(1000) { false }
        compose.onNodeWithText("تأكيد").performClick()
        waitForText("اسم مقدم الطلب")
    }

    @Test
    fun infoTourThenConfirmTourOpensTheForm() {
        openOrdersList()
        compose.onNodeWithContentDescription("showInfo", substring = true).performClick()
        waitForText("قبل أن تبدأ")
        Espresso.pressBack()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("قبل أن تبدأ").fetchSemanticsNodes().isEmpty() }
        openFormThroughTour()
        waitForText("رقم الموبايل", substring = true)
    }

    @Test
    fun emptyFormIsRefusedWithRequiredMessages() {
        openOrdersList()
        openFormThroughTour()
        compose.onNodeWithText("التالي").performScrollTo().performClick()
        waitForText("هذا الحقل مطلوب")
    }
}
